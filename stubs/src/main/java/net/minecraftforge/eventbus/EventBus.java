// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Dispatches each posted event to the listeners whose event type it is an instance of. */
public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Event> action) {}

    /**
     * Listeners run in the order they were added, with no EventPriority ordering, cancellation or
     * receiveCanceled filter as in Forge's bus.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        for (Method m : cls.getDeclaredMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != isClass) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("@SubscribeEvent method needs one Event parameter: " + m);
            m.setAccessible(true);
            Object receiver = isClass ? null : target;
            listeners.add(new Listener(m.getParameterTypes()[0], e -> {
                try {
                    m.invoke(receiver, e);
                } catch (ReflectiveOperationException ex) {
                    Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
                    if (cause instanceof RuntimeException re) throw re;
                    if (cause instanceof Error err) throw err;
                    throw new RuntimeException(cause);
                }
            }));
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> listener) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        if (type == TypeResolver.Unknown.class) throw new IllegalArgumentException("Cannot resolve the event type of " + listener);
        addListener((Class<T>) type, listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
        listeners.add(new Listener(type, e -> listener.accept((T) e)));
    }

    @Override
    public void post(Event event) {
        for (Listener l : listeners) {
            // Returns nothing; Forge's post returns whether the event was cancelled.
            if (l.type.isInstance(event)) l.action.accept(event);
        }
    }
}
