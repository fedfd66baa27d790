// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    /** XP */
    Axis f_252529_ = rad -> new Quaternionf().rotationX(rad);
    /** YP */
    Axis f_252436_ = rad -> new Quaternionf().rotationY(rad);

    /** rotation */
    Quaternionf m_252961_(float radians);

    /** rotationDegrees */
    default Quaternionf m_252977_(float degrees) { return m_252961_((float) Math.toRadians(degrees)); }
}
