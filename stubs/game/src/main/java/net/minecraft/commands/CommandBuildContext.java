// Stand-in for Minecraft's CommandBuildContext (not served by any registry).
package net.minecraft.commands;

public interface CommandBuildContext {
}
