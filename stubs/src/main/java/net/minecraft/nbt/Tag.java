// Plain stand-in for Minecraft 1.20.1 (host); see README.
package net.minecraft.nbt;

/**
 * One value of a named binary tag tree. Type ids: byte 1, short 2, int 3, long 4, float 5,
 * double 6, byte[] 7, string 8, list 9, compound 10, int[] 11, long[] 12.
 */
public interface Tag {
    /** getId: the type id of this tag. */
    byte m_7060_();

    /** copy: a deep copy (immutable tags may return themselves). */
    Tag m_6426_();
}
