// Stand-in for Minecraft's BlockPos (not served by any registry).
package net.minecraft.core;

public record BlockPos() {
    public static final BlockPos ZERO = new BlockPos();
}
