// Stand-in for Minecraft's GuiGraphicsExtractor (not served by any registry).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    /**
     * Draw calls are only recorded, and positions, sizes and colors are dropped.
     */
    public final List<Identifier> sprites = new ArrayList<>();
    public final List<Component> texts = new ArrayList<>();

    public void blitSprite(Identifier sprite, int x, int y, int width, int height) {
        this.sprites.add(sprite);
    }

    public void text(Component text, int x, int y, int color) {
        this.texts.add(text);
    }
}
