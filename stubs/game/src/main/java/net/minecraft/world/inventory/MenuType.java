// Stand-in for Minecraft's MenuType (not served by any registry).
package net.minecraft.world.inventory;

public final class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<AnvilMenu> ANVIL = new MenuType<>();
    public static final MenuType<GrindstoneMenu> GRINDSTONE = new MenuType<>();
}
