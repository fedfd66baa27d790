// Plain stand-in for the host's Brigadier (command parsing); see README.
package com.mojang.brigadier.context;

import java.lang.invoke.MethodType;
import java.util.*;

/** The source and the arguments parsed so far, by name. */
public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;

    public CommandContext(S source, Map<String, ?> arguments) {
        this.source = source;
        this.arguments = Collections.unmodifiableMap(new LinkedHashMap<>(arguments));
    }

    public S getSource() { return source; }

    /** IllegalArgumentException if the argument is missing or of another type. */
    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        if (value == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        if (!MethodType.methodType(clazz).wrap().returnType().isInstance(value)) {
            throw new IllegalArgumentException("Argument '" + name + "' is not a " + clazz.getSimpleName());
        }
        return (V) value;
    }
}
