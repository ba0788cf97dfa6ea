// Stand-in for Brigadier's Suggestion (not served by any registry).
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.Message;

public record Suggestion(int getStart, String getText, Message getTooltip) {
}
