// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.effect;

public class MobEffects {
    /** MOVEMENT_SPEED */
    public static final MobEffect f_19596_ = new MobEffect("speed");
    /** MOVEMENT_SLOWDOWN */
    public static final MobEffect f_19597_ = new MobEffect("slowness");
    /** BLINDNESS */
    public static final MobEffect f_19610_ = new MobEffect("blindness");
}
