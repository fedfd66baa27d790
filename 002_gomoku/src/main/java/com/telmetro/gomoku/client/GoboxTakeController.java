/*
 * Lets an empty-handed player (both m_41619_ checks pass, m_6144_ is false) pick a gobox on a
 * board with the use key, and sends one TakeFromGoboxPacket on release. While the key is held, the
 * target is re-captured every tick into lastPos/lastIndex. The release edge, found by comparing
 * with wasUseDown, sends the request for whichever gobox was under the cursor on the last held
 * tick.
 */
package com.telmetro.gomoku.client;

import com.telmetro.gomoku.block.entity.BoardBlockEntity;
import com.telmetro.gomoku.network.ModNetworking;
import com.telmetro.gomoku.network.TakeFromGoboxPacket;
import com.telmetro.gomoku.registry.ModBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 客户端：空手右键棋盘上的棋笥，松开时发送 TakeFromGoboxPacket 请求取出。
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT)
public class GoboxTakeController {

    private static boolean wasUseDown = false;
    private static BlockPos lastPos = null;
    private static int lastIndex = -1;
    private static final float PICK_RADIUS = 0.18f;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            reset();
            wasUseDown = false;
            return;
        }

        boolean useDown = mc.f_91066_.f_92095_.m_90857_();

        if (mc.f_91074_.m_21205_().m_41619_() && mc.f_91074_.m_21206_().m_41619_()
                && !mc.f_91074_.m_6144_()) {

            // 只在按住状态下捕获目标，不直接发包
            if (useDown) {
                // Aiming away from the board, or away from every gobox, clears the target, so
                // releasing there sends nothing even if a gobox was hovered earlier in the hold.
                if (mc.f_91077_ instanceof BlockHitResult bhr) {
                    BlockPos pos = bhr.m_82425_();
                    if (mc.f_91073_.m_8055_(pos).m_60713_(ModBlocks.BOARD.get())
                            && mc.f_91073_.m_7702_(pos) instanceof BoardBlockEntity board) {
                        var local = bhr.m_82450_().m_82492_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
                        float lx = (float) local.f_82479_, lz = (float) local.f_82481_;
                        int idx = board.findNearestGoboxIndex(lx, lz, PICK_RADIUS * PICK_RADIUS);
                        if (idx >= 0) {
                            lastPos = pos;
                            lastIndex = idx;
                        } else {
                            reset();
                        }
                    } else {
                        reset();
                    }
                } else {
                    reset();
                }
            }

            // 松开时发包
            if (wasUseDown && !useDown) {
                // A release with no captured target, such as a press on an empty part of the
                // board, sends no packet.
                if (lastPos != null && lastIndex >= 0) {
                    ModNetworking.CHANNEL.sendToServer(
                            new TakeFromGoboxPacket(lastPos, lastIndex));
                }
                reset();
            }

            wasUseDown = useDown;
            return;
        }
        // Leaving the gate drops the target but still tracks useDown, so a release after that
        // sends nothing.
        reset();
        wasUseDown = useDown;
    }

    /**
     * Only the target is cleared here; wasUseDown is kept by the caller.
     */
    private static void reset() {
        lastPos = null;
        lastIndex = -1;
    }
}
