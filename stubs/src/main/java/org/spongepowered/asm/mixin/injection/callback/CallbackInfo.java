// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package org.spongepowered.asm.mixin.injection.callback;

/** Nothing weaves the mixins here, so a cancel has no target to stop. */
public class CallbackInfo {
    public void cancel() {}
}
