// Plain stand-in for Minecraft 1.20.1 (host); see README.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.Objects;

/** Package-private holder for numbers (ids 1-6) and primitive arrays (ids 7, 11, 12). */
final class ValueTag implements Tag {
    /**
     * The host keeps each type in its own class, such as IntTag or ByteArrayTag, instead of this
     * shared holder.
     */
    final byte id;
    final Object value;

    ValueTag(int id, Object value) {
        this.id = (byte) id;
        this.value = Objects.requireNonNull(value);
    }

    @Override public byte m_7060_() { return id; }

    @Override public Tag m_6426_() {
        if (value instanceof byte[] a) return new ValueTag(id, a.clone());
        if (value instanceof int[] a) return new ValueTag(id, a.clone());
        if (value instanceof long[] a) return new ValueTag(id, a.clone());
        return this;
    }

    @Override public boolean equals(Object o) {
        return o instanceof ValueTag t && t.id == id && Objects.deepEquals(t.value, value);
    }

    @Override public int hashCode() { return 31 * id + Arrays.deepHashCode(new Object[] {value}); }

    @Override public String toString() {
        switch (id) {
            case 1: return value + "b";
            case 2: return value + "s";
            case 4: return value + "L";
            case 5: return value + "f";
            case 6: return value + "d";
            case 7: return join("[B;", Arrays.toString((byte[]) value), "B");
            case 11: return join("[I;", Arrays.toString((int[]) value), "");
            case 12: return join("[L;", Arrays.toString((long[]) value), "L");
            default: return String.valueOf(value);
        }
    }

    private static String join(String head, String list, String suffix) {
        String body = list.substring(1, list.length() - 1);
        if (body.isEmpty()) return head + "]";
        return head + body.replace(", ", suffix + ",") + suffix + "]";
    }
}
