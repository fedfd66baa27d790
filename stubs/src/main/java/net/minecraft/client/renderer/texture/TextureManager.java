// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();
    private final Map<String, Integer> dynamicCounts = new HashMap<>();

    /** register: replaces (and closes) a texture already under that id */
    public void m_118495_(ResourceLocation id, AbstractTexture texture) {
        AbstractTexture old = textures.put(id, texture);
        if (old != null && old != texture) old.close();
    }

    /** register a dynamic texture under a new id dynamic/<name>_<n> */
    public ResourceLocation m_118490_(String name, DynamicTexture texture) {
        int n = dynamicCounts.merge(name, 1, Integer::sum);
        ResourceLocation id = new ResourceLocation("minecraft", "dynamic/" + name + "_" + n);
        m_118495_(id, texture);
        return id;
    }

    /** release */
    public void m_118513_(ResourceLocation id) {
        AbstractTexture old = textures.remove(id);
        if (old != null) old.close();
    }

    /** getTexture: null when none is registered */
    public AbstractTexture m_118506_(ResourceLocation id) { return textures.get(id); }
}
