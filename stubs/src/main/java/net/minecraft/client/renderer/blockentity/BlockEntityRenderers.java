// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderers {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new HashMap<>();
    private static final Map<BlockEntityType<?>, BlockEntityRenderer<?>> RENDERERS = new HashMap<>();

    /** register */
    public static <T extends BlockEntity> void m_173590_(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
        RENDERERS.remove(type);
    }

    /** The renderer of a type, made once from its provider; null when none is registered. */
    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> BlockEntityRenderer<T> renderer(BlockEntityType<?> type) {
        BlockEntityRendererProvider<?> provider = PROVIDERS.get(type);
        if (provider == null) return null;
        // Made lazily here; the real game builds all renderers on resource reload.
        return (BlockEntityRenderer<T>) RENDERERS.computeIfAbsent(type, t -> provider.m_173570_(new BlockEntityRendererProvider.Context()));
    }
}
