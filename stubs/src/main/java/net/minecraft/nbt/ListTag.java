// Plain stand-in for Minecraft 1.20.1 (host); see README.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list tag (id 9) whose elements all share one type; an empty list has element type 0. */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    public ListTag() {}

    byte elementType() { return type; }

    @Override public byte m_7060_() { return 9; }

    @Override public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.m_6426_());
        return copy;
    }

    @Override public int size() { return list.size(); }

    @Override public Tag get(int i) { return list.get(i); }

    @Override public Tag set(int i, Tag t) {
        check(t, list.size() == 1);
        return list.set(i, t);
    }

    @Override public void add(int i, Tag t) {
        check(t, list.isEmpty());
        list.add(i, t);
    }

    @Override public Tag remove(int i) {
        Tag old = list.remove(i);
        if (list.isEmpty()) type = 0;
        return old;
    }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (Tag t : list) sb.append(sb.length() > 1 ? "," : "").append(t);
        return sb.append(']').toString();
    }

    private void check(Tag t, boolean retype) {
        byte id = t.m_7060_();
        if (retype || type == 0) type = id;
        else if (id != type)
            throw new UnsupportedOperationException("Trying to add tag of type " + id + " to list of " + type);
    }

    /** getCompound(i): the compound at i, or a new empty one when out of range or of another type. */
    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getString(i): the string at i, or "" when out of range or of another type. */
    public String m_128778_(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof StringTag s ? s.value() : "";
    }
}
