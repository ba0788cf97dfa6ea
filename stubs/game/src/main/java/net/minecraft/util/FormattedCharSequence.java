// Stand-in for Minecraft's FormattedCharSequence (not served by any registry).
package net.minecraft.util;

public interface FormattedCharSequence {
}
