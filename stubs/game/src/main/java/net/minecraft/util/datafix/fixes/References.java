// Stand-in for Minecraft's References (not served by any registry).
package net.minecraft.util.datafix.fixes;

import com.mojang.datafixers.DSL;

public final class References {
    public static final DSL.TypeReference LEVEL = () -> "level";
}
