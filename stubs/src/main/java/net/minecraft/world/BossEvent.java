// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

/**
 * Unlike Minecraft's boss event, this stub keeps no id, color or overlay.
 */
public abstract class BossEvent {
    protected Component f_18840_;
    protected float f_146638_;
    protected boolean visible;

    protected BossEvent(Component name) { this.f_18840_ = name; }

    /** getName */
    public Component m_18861_() { return f_18840_; }

    /** setName */
    public void m_6456_(Component name) { f_18840_ = name; }

    /** setProgress */
    public void m_142711_(float progress) { f_146638_ = progress; }

    public enum BossBarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }

    public enum BossBarOverlay { PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20 }
}
