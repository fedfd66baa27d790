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

    /** add(Vec3) */
    public Vec3 m_82549_(Vec3 v) { return m_82520_(v.f_82479_, v.f_82480_, v.f_82481_); }

    /** scale */
    public Vec3 m_82490_(double f) { return new Vec3(f_82479_ * f, f_82480_ * f, f_82481_ * f); }

    /** length */
    public double m_82553_() { return Math.sqrt(f_82479_ * f_82479_ + f_82480_ * f_82480_ + f_82481_ * f_82481_); }

    /** distanceToSqr(Vec3) */
    public double m_82557_(Vec3 v) {
        double dx = v.f_82479_ - f_82479_, dy = v.f_82480_ - f_82480_, dz = v.f_82481_ - f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }
}
