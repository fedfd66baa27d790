// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.*;

@Retention(RetentionPolicy.CLASS) @Target(ElementType.METHOD)
public @interface Inject {
    String[] method();

    At[] at();

    boolean cancellable() default false;
}
