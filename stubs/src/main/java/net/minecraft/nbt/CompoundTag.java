// Plain stand-in for Minecraft 1.20.1 (host); see README.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * A compound tag (id 10): typed values by key. Getters return 0, 0f, "", an empty byte[],
 * a new empty CompoundTag or ListTag when the key is missing or holds another type;
 * numeric getters accept any numeric tag.
 */
public class CompoundTag implements Tag {
    /**
     * Keys keep insertion order here. The host uses a HashMap, so its key, print and write order
     * is unspecified.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public CompoundTag() {}

    Tag get(String key) { return tags.get(key); }

    @Override public byte m_7060_() { return 10; }

    @Override public CompoundTag m_6426_() { return copy(); }

    /** A deep copy. */
    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.m_6426_()));
        return c;
    }

    /** getAllKeys (live view). */
    public Set<String> m_128431_() { return tags.keySet(); }

    /** put: stores the tag itself, returns the previous one or null. */
    public Tag m_128365_(String key, Tag tag) {
        // A null tag throws NullPointerException here; the host throws IllegalArgumentException.
        return tags.put(Objects.requireNonNull(key), Objects.requireNonNull(tag));
    }

    /** putByte */
    public void m_128344_(String key, byte v) { m_128365_(key, new ValueTag(1, v)); }

    /** putInt */
    public void m_128405_(String key, int v) { m_128365_(key, new ValueTag(3, v)); }

    /** putFloat */
    public void m_128350_(String key, float v) { m_128365_(key, new ValueTag(5, v)); }

    /** putBoolean, stored as a byte 0/1. */
    public void m_128379_(String key, boolean v) { m_128344_(key, (byte) (v ? 1 : 0)); }

    /** putString */
    public void m_128359_(String key, String v) { m_128365_(key, StringTag.m_129297_(v)); }

    /** putByteArray (stores a copy). */
    public void m_128382_(String key, byte[] v) { m_128365_(key, new ValueTag(7, v.clone())); }

    /** contains(key) */
    public boolean m_128441_(String key) { return tags.containsKey(key); }

    /** contains(key, type): the key holds a tag of that type id; 99 means any number (ids 1-6). */
    public boolean m_128425_(String key, int type) {
        Tag t = tags.get(key);
        if (t == null) return false;
        int id = t.m_7060_();
        return id == type || type == 99 && id >= 1 && id <= 6;
    }

    private Number num(String key) {
        return tags.get(key) instanceof ValueTag v && v.value instanceof Number n ? n : 0;
    }

    /** getByte */
    public byte m_128445_(String key) { return num(key).byteValue(); }

    /** getInt */
    public int m_128451_(String key) { return num(key).intValue(); }

    /** getFloat */
    public float m_128457_(String key) { return num(key).floatValue(); }

    /** getBoolean: getByte != 0. */
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }

    /** getString */
    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.value() : "";
    }

    /** getByteArray (the stored array itself). */
    public byte[] m_128463_(String key) {
        return tags.get(key) instanceof ValueTag v && v.value instanceof byte[] a ? a : new byte[0];
    }

    /** getCompound (the stored compound itself). */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getList: the stored list when its element type is elemType or it is empty, else a new empty list. */
    public ListTag m_128437_(String key, int elemType) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.elementType() == elemType)) return l;
        return new ListTag();
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override public int hashCode() { return tags.hashCode(); }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder("{");
        tags.forEach((k, v) -> {
            if (sb.length() > 1) sb.append(',');
            sb.append(k.matches("[A-Za-z0-9._+-]+") ? k : StringTag.quote(k)).append(':').append(v);
        });
        return sb.append('}').toString();
    }
}
