// Plain stand-in for Minecraft 1.20.1 (host); see README.
package net.minecraft.world.phys;

/** An immutable double triple. */
public class Vec3 {
    /** ZERO */
    public static final Vec3 f_82478_ = new Vec3(0, 0, 0);
    /** x */
    public final double f_82479_;
    /** y */
    public final double f_82480_;
    /** z */
    public final double f_82481_;

    public Vec3(double x, double y, double z) {
        f_82479_ = x;
        f_82480_ = y;
        f_82481_ = z;
    }

    /** subtract(x, y, z) */
    public Vec3 m_82492_(double x, double y, double z) { return m_82520_(-x, -y, -z); }

    /** add(x, y, z) */
    public Vec3 m_82520_(double x, double y, double z) { return new Vec3(f_82479_ + x, f_82480_ + y, f_82481_ + z); }

    /** distanceToSqr(Vec3) */
    public double m_82557_(Vec3 v) {
        double dx = v.f_82479_ - f_82479_, dy = v.f_82480_ - f_82480_, dz = v.f_82481_ - f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }
}
