// Plain stand-in for the host's Brigadier (command parsing); see README.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A cursor over a command line, with the token readers argument types need. */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }
    public StringReader(StringReader other) { string = other.string; cursor = other.cursor; }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public String getRemaining() { return string.substring(cursor); }
    public boolean canRead(int length) { return cursor + length <= string.length(); }
    public boolean canRead() { return canRead(1); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }

    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || "_-.+".indexOf(c) >= 0;
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && "0123456789-.".indexOf(peek()) >= 0) skip();
        String number = string.substring(start, cursor);
        if (number.isEmpty()) throw new CommandSyntaxException("Expected integer");
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            // Brigadier moves the cursor back to the number's start before throwing; this stub
            // leaves it after the characters read.
            throw new CommandSyntaxException("Invalid integer '" + number + "'");
        }
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) skip();
        return string.substring(start, cursor);
    }

    /** Reads "..." or '...'; a backslash escapes the quote or itself. */
    public String readQuotedString() throws CommandSyntaxException {
        if (!canRead()) return "";
        char quote = peek();
        if (quote != '"' && quote != '\'') throw new CommandSyntaxException("Expected quote to start a string");
        StringBuilder out = new StringBuilder();
        boolean escaped = false;
        for (skip(); canRead(); ) {
            char c = string.charAt(cursor++);
            if (escaped && c != quote && c != '\\') {
                // Brigadier steps the cursor back onto the bad character before throwing; this
                // stub leaves it just past it.
                throw new CommandSyntaxException("Invalid escape sequence '\\" + c + "' in quoted string");
            }
            if (!escaped && c == quote) return out.toString();
            escaped = !escaped && c == '\\';
            if (!escaped) out.append(c);
        }
        throw new CommandSyntaxException("Unclosed quoted string");
    }

    /** A quoted string if a quote comes next, else an unquoted word. */
    public String readString() throws CommandSyntaxException {
        return canRead() && (peek() == '"' || peek() == '\'') ? readQuotedString() : readUnquotedString();
    }
}
