// Stand-in for Minecraft's Screen (not served by any registry).
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected Screen(Component title) {
    }

    public final void init(int width, int height) {
        this.init();
    }

    protected void init() {
    }
}
