// Stand-in for Brigadier's CommandContext (not served by any registry).
package com.mojang.brigadier.context;

import java.util.Map;

public record CommandContext<S>(S getSource, String getInput, Map<String, Object> arguments) {
}
