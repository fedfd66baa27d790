// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> extends CallbackInfo {
    private R value;

    public CallbackInfoReturnable(R value) { this.value = value; }

    public R getReturnValue() { return value; }

    /**
     * Mixin throws here unless the injection is cancellable.
     */
    public void setReturnValue(R value) {
        this.value = value;
        cancel();
    }
}
