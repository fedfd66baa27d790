// Plain stand-in for Minecraft 1.20.1 (host); see README.
package net.minecraft.nbt;

import java.util.Objects;

/** An immutable string tag (id 8). */
public final class StringTag implements Tag {
    private final String value;

    private StringTag(String value) { this.value = Objects.requireNonNull(value); }

    /** valueOf */
    public static StringTag m_129297_(String value) { return new StringTag(value); }

    String value() { return value; }

    @Override public byte m_7060_() { return 8; }

    @Override public Tag m_6426_() { return this; }

    @Override public boolean equals(Object o) { return o instanceof StringTag s && s.value.equals(value); }

    @Override public int hashCode() { return value.hashCode(); }

    @Override public String toString() { return quote(value); }

    static String quote(String s) {
        // Always double-quoted; the host uses single quotes if a double quote precedes any single
        // quote.
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
