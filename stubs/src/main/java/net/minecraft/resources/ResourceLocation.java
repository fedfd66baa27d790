// Plain stand-in for Minecraft 1.20.1 (host); see README.
package net.minecraft.resources;

/**
 * A namespaced id "namespace:path"; namespace chars [a-z0-9_.-], path chars [a-z0-9_.-/].
 * Invalid ids make the constructors throw IllegalArgumentException. Ordered by path, then namespace.
 */
public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        // The host throws ResourceLocationException, not IllegalArgumentException, for a bad
        // namespace or path.
        if (!valid(namespace, false)) throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
        if (!valid(path, true)) throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    /** Parses "ns:path", or "path" in namespace "minecraft". */
    public ResourceLocation(String id) {
        this(namespaceOf(id), id.substring(id.indexOf(':') + 1));
    }

    private static String namespaceOf(String id) {
        int i = id.indexOf(':');
        return i >= 1 ? id.substring(0, i) : "minecraft";
    }

    private static boolean valid(String s, boolean path) {
        if (s == null) return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-' || path && c == '/'))
                return false;
        }
        return true;
    }

    /** tryParse: the location, or null when invalid. */
    public static ResourceLocation m_135820_(String id) {
        // A null id gives null in this stub; the host's tryParse throws NullPointerException.
        try {
            return new ResourceLocation(id);
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    /** getNamespace */
    public String m_135827_() { return namespace; }

    /** getPath */
    public String m_135815_() { return path; }

    @Override public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }

    @Override public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }

    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override public String toString() { return namespace + ":" + path; }
}
