// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** An object registers its {@code @SubscribeEvent} instance methods, a Class its static ones. */
    void register(Object target);

    /** The event type is read from the listener's own parameter type. */
    <T extends Event> void addListener(Consumer<T> listener);

    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    void post(Event event);
}
