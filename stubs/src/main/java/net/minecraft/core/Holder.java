// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.core;

public interface Holder<T> {
    /** value */
    T m_203334_();

    static <T> Holder<T> direct(T value) { return () -> value; }
}
