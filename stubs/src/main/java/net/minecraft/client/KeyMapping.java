// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.client;

public class KeyMapping {
    private boolean down;

    /** isDown */
    public boolean m_90857_() { return down; }

    /** setDown */
    public void m_7249_(boolean down) { this.down = down; }
}
