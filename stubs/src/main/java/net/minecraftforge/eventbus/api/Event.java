// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraftforge.eventbus.api;

/** Base of every event; only events marked {@link Cancelable} can be cancelled. */
public class Event {
    private boolean canceled;

    public boolean isCancelable() { return getClass().isAnnotationPresent(Cancelable.class); }

    public boolean isCanceled() { return canceled; }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) throw new UnsupportedOperationException(getClass() + " is not cancelable");
        canceled = cancel;
    }
}
