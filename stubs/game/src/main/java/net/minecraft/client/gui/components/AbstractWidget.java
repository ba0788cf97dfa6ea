// Stand-in for Minecraft's AbstractWidget (not served by any registry).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements GuiEventListener {
    public boolean active = true;
    protected boolean isHovered;
    protected int width;
    protected int height;
    private int x;
    private int y;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    /**
     * Reports hover only, while Minecraft also counts focus.
     */
    public boolean isHoveredOrFocused() {
        return this.isHovered;
    }
}
