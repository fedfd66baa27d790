// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraftforge.event.level;

import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.eventbus.api.Event;

public class LevelEvent extends Event {
    /** Takes the level as the host's event does; nothing here reads it back. */
    public LevelEvent(LevelAccessor level) {}

    public static class Load extends LevelEvent {
        public Load(LevelAccessor level) { super(level); }
    }

    public static class Unload extends LevelEvent {
        public Unload(LevelAccessor level) { super(level); }
    }
}
