// Stand-in for REI's BuiltinClientPlugin (not served by any registry).
package me.shedaniel.rei.plugin.client;

import me.shedaniel.rei.plugin.common.BuiltinPlugin;

public interface BuiltinClientPlugin extends BuiltinPlugin {
}
