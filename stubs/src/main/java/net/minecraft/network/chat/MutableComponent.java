// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.network.chat;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private static final Map<String, Map<String, String>> LANG = new HashMap<>();
    private static final Pattern ENTRY = Pattern.compile("\"([^\"]+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    private final String text;
    private final boolean translatable;

    MutableComponent(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    /** withStyle: the stand-in draws no styles, so the text stays as it is */
    public MutableComponent m_130940_(ChatFormatting format) {
        return this;
    }

    @Override
    public String getString() {
        if (!translatable) return text;
        // Only the key's second dot-separated part picks the file ("a.b.c" reads assets/b). The
        // host searches all loaded language data.
        String[] parts = text.split("\\.");
        if (parts.length < 2) return text;
        return LANG.computeIfAbsent(parts[1], MutableComponent::loadLang).getOrDefault(text, text);
    }

    /** Reads assets/<namespace>/lang/en_us.json from the class path (flat string entries). */
    private static Map<String, String> loadLang(String namespace) {
        Map<String, String> map = new HashMap<>();
        try (InputStream in = MutableComponent.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) return map;
            Matcher m = ENTRY.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            while (m.find()) map.put(m.group(1), m.group(2).replace("\\\"", "\""));
        } catch (java.io.IOException ignored) {
            // a missing language file leaves the keys as they are
        }
        return map;
    }

    @Override
    public String toString() { return getString(); }
}
