// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraftforge.eventbus.api;

/** Base of every event; nothing in the stand-in cancels one. */
public class Event {
}
