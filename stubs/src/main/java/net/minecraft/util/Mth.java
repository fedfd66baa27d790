// Plain stand-in for Minecraft 1.20.1 (host); see README.
package net.minecraft.util;

/** Small math helpers. */
public final class Mth {
    private Mth() {}

    /** floor(float) */
    public static int m_14143_(float v) {
        int i = (int) v;
        return v < i ? i - 1 : i;
    }

    /** clamp(int, int, int) */
    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }

    /** clamp(float, float, float) */
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    /** sin(float), radians */
    public static float m_14031_(float v) { return (float) Math.sin(v); }
}
