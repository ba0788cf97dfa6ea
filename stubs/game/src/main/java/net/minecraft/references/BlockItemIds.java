// Stand-in for Minecraft's BlockItemIds (not served by any registry).
package net.minecraft.references;

public final class BlockItemIds {
    public static final BlockItemId CARROT_CROP = new BlockItemId("carrot");
    public static final BlockItemId WARPED_FUNGUS = new BlockItemId("warped_fungus");
}
