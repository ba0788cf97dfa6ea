// Stand-in for Brigadier's StringReader (not served by any registry).
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public int getRemainingLength() {
        return string.length() - cursor;
    }

    public boolean canRead(int length) {
        return cursor + length <= string.length();
    }

    public boolean canRead() {
        return canRead(1);
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public char peek(int offset) {
        return string.charAt(cursor + offset);
    }

    public String readUnquotedString() {
        int start = cursor;
        // Accepts any Unicode letter or digit; Brigadier allows only ASCII letters, digits and
        // _-.+.
        while (canRead() && (Character.isLetterOrDigit(peek()) || "_-.+".indexOf(peek()) >= 0)) {
            cursor++;
        }
        return string.substring(start, cursor);
    }

    public String readString() throws CommandSyntaxException {
        if (canRead() && (peek() == '"' || peek() == '\'')) {
            // Ignores backslash escapes, so the first matching quote ends the string; Brigadier
            // reads escaped quotes.
            int end = string.indexOf(peek(), cursor + 1);
            if (end < 0) {
                throw error("Unclosed quoted string");
            }
            String value = string.substring(cursor + 1, end);
            cursor = end + 1;
            return value;
        }
        return readUnquotedString();
    }

    public boolean readBoolean() throws CommandSyntaxException {
        int start = cursor;
        String value = readString();
        if (value.isEmpty()) {
            throw error("Expected bool");
        } else if (!value.equals("true") && !value.equals("false")) {
            cursor = start;
            throw error("Invalid bool, expected true or false but found '" + value + "'");
        }
        return value.equals("true");
    }

    private CommandSyntaxException error(String message) {
        return new CommandSyntaxException(() -> message, string, cursor);
    }
}
