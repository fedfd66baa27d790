// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.entity;

public class EntityDimensions {
    /** width, height */
    public final float f_20377_, f_20378_;

    /**
     * Lacks the host's fixed flag.
     */
    public EntityDimensions(float width, float height) {
        this.f_20377_ = width;
        this.f_20378_ = height;
    }

    /** scalable */
    public static EntityDimensions m_20395_(float width, float height) { return new EntityDimensions(width, height); }

    /** scale */
    public EntityDimensions m_20388_(float factor) { return new EntityDimensions(f_20377_ * factor, f_20378_ * factor); }
}
