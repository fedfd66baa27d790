// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE) @Inherited
public @interface Cancelable {}
