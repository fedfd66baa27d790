// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;

    /**
     * Drops the three flags, which the host keeps.
     */
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    /** getEffect */
    public MobEffect m_19544_() { return effect; }

    /** Counts one tick down; false once it has run out. */
    public boolean tick() { return --duration > 0; }

    @Override
    public String toString() { return effect + " x" + (amplifier + 1) + ", " + duration + " ticks"; }
}
