// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.client.renderer.block;

import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

/** Records each block model it is asked to draw: the block, where its corner lands and its size. */
public class BlockRenderDispatcher {
    /** renderSingleBlock */
    public void m_110912_(BlockState state, PoseStack pose, MultiBufferSource buffer, int light, int overlay) {
        if (!(buffer instanceof MultiBufferSource.BufferSource recorder) || state.m_60795_()) return;
        var m = pose.m_85850_().m_252922_();
        Vector3f corner = m.transformPosition(new Vector3f());
        Vector3f size = m.getScale(new Vector3f());
        recorder.record("block " + state.m_60734_() + " at " + MultiBufferSource.BufferSource.format(corner)
                + " size " + MultiBufferSource.BufferSource.format(size));
    }

    /** Forge's renderSingleBlock with model data and render type. */
    public void renderSingleBlock(BlockState state, PoseStack pose, MultiBufferSource buffer, int light, int overlay,
            ModelData data, RenderType type) {
        // Model data and render type are ignored here.
        m_110912_(state, pose, buffer, light, overlay);
    }
}
