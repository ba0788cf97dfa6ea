// Stand-in for Brigadier's CommandSyntaxException (not served by any registry).
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(Message message, String input, int cursor) {
        super(message.getString() + " at position " + cursor + ": " + input.substring(0, cursor) + "<--[HERE]", null, false, false);
    }
}
