// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ViewportEvent extends Event {
    public static class ComputeFov extends ViewportEvent {
        private double fov;

        public ComputeFov(double fov) { this.fov = fov; }

        public double getFOV() { return fov; }

        public void setFOV(double fov) { this.fov = fov; }
    }
}
