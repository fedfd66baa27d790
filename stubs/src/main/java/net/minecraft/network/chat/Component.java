// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    /** literal */
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, false); }

    /** translatable: shows the key's text from the loaded language files, else the key */
    static MutableComponent m_237115_(String key) { return new MutableComponent(key, true); }

    /** empty */
    static MutableComponent m_237119_() { return m_237113_(""); }
}
