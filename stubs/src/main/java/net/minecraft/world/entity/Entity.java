// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Pose follows only the shift key in this stub, unlike Minecraft, which stores the pose in synced
 * entity data.
 */
public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final EntityType<?> type;
    private final int id;
    protected UUID uuid = UUID.randomUUID();
    private Level level;
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    private boolean removed, shiftKeyDown, customNameVisible, invulnerable, noGravity;
    private Component customName;
    private EntityDimensions dimensions;

    protected Entity(EntityType<?> type, Level level) { this(type, level, NEXT_ID.getAndIncrement()); }

    protected Entity(EntityType<?> type, Level level, int id) {
        this.type = type;
        this.level = level;
        this.id = id;
        this.dimensions = type.m_20680_();
    }

    /** getId */
    public int m_19879_() { return id; }

    /** getUUID */
    public UUID m_20148_() { return uuid; }

    /** level */
    public Level m_9236_() { return level; }

    /** Moves the entity into another level's list (the host's part of a teleport). */
    public void setLevel(Level level) { this.level = level; }

    /** position */
    public Vec3 m_20182_() { return position; }

    /** blockPosition */
    public BlockPos m_20183_() { return BlockPos.m_274561_(position.f_82479_, position.f_82480_, position.f_82481_); }

    /** setPos */
    public void m_6034_(double x, double y, double z) { position = new Vec3(x, y, z); }

    /** teleportTo */
    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }

    /** moveTo */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** getYRot */
    public float m_146908_() { return yRot; }

    /** getXRot */
    public float m_146909_() { return xRot; }

    /** distanceToSqr */
    public double m_20275_(double x, double y, double z) {
        double dx = position.f_82479_ - x, dy = position.f_82480_ - y, dz = position.f_82481_ - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** distanceToSqr */
    public double m_20280_(Entity other) { return position.m_82557_(other.position); }

    /** setDeltaMovement */
    public void m_20256_(Vec3 motion) { deltaMovement = motion; }

    /** setCustomName */
    public void m_6593_(Component name) { customName = name; }

    /** setCustomNameVisible */
    public void m_20340_(boolean visible) { customNameVisible = visible; }

    /** setInvulnerable */
    public void m_20331_(boolean value) { invulnerable = value; }

    /** setNoGravity */
    public void m_20242_(boolean value) { noGravity = value; }

    /** isAlive */
    public boolean m_6084_() { return !removed; }

    /** discard */
    public void m_146870_() {
        // Takes the entity off its level's list at once, unlike Minecraft, which records a removal
        // reason and lets the level's callback unload it.
        removed = true;
        if (level != null) level.removeEntity(this);
    }

    /** isShiftKeyDown */
    public boolean m_6144_() { return shiftKeyDown; }

    /** setShiftKeyDown */
    public void m_20260_(boolean down) { shiftKeyDown = down; }

    /** getPose */
    public Pose m_20089_() { return shiftKeyDown ? Pose.CROUCHING : Pose.STANDING; }

    /** getDimensions */
    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }

    /** refreshDimensions */
    public void m_6210_() { dimensions = m_6972_(m_20089_()); }

    /** getEyeHeight */
    public float m_20192_() { return dimensions.f_20378_ * 0.85f; }

    /** isSpectator */
    public boolean m_5833_() { return false; }

    /** getPermissionLevel */
    protected int m_8088_() { return 0; }

    /** hasPermissions */
    public boolean m_20310_(int level) { return m_8088_() >= level; }

    /** sendSystemMessage */
    public void m_213846_(Component message) {}

    @Override
    public String toString() { return getClass().getSimpleName() + "[" + (customName != null ? customName.getString() : type) + "]"; }
}
