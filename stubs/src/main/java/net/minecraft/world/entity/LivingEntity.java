// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();

    protected LivingEntity(EntityType<?> type, Level level) { super(type, level); }

    protected LivingEntity(EntityType<?> type, Level level, int id) { super(type, level, id); }

    /** getItemInHand: nothing puts an item in the hands of an entity other than a player, so they are empty */
    public ItemStack m_21120_(InteractionHand hand) { return ItemStack.f_41583_; }

    /** getMainHandItem */
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }

    /** getOffhandItem */
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }

    /** addEffect: replaces an effect of the same kind */
    public boolean m_7292_(MobEffectInstance effect) {
        // The game merges a new effect into an existing one of the same kind and can return false;
        // this stub always overwrites and returns true.
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    /** removeEffect */
    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }

    /** getActiveEffects */
    public Collection<MobEffectInstance> m_21220_() { return effects.values(); }

    /** One game tick: effects count down and run out. */
    public void tick() { effects.values().removeIf(e -> !e.tick()); }
}
