// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package org.spongepowered.asm.mixin;

import java.lang.annotation.*;

/** Plain stand-in of the annotation only: nothing is woven. */
@Retention(RetentionPolicy.CLASS) @Target(ElementType.TYPE)
public @interface Mixin { Class<?>[] value(); }
