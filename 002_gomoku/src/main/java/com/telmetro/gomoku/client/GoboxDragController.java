/*
 * Follows an empty-handed press of the use key on a board block each client tick and turns a long
 * enough hold over a gobox into a drag. holdTicks counts held ticks; once it reaches
 * DRAG_START_TICKS, the nearest gobox under the cursor is grabbed and the pointer position is
 * followed while the key stays down. On release, one MoveGoboxPacket carries the final position to
 * the server. isDraggingFor and getActiveDragFor expose the live drag to other client code.
 */
package com.telmetro.gomoku.client;

import com.telmetro.gomoku.block.entity.BoardBlockEntity;
import com.telmetro.gomoku.network.ModNetworking;
import com.telmetro.gomoku.network.MoveGoboxPacket;
import com.telmetro.gomoku.registry.ModBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 客户端：空手长按拖拽棋笥（gobox）。
 * 按住右键≥8tick 后才进入拖拽，短按不触发。
 * 松开后发送 MoveGoboxPacket 到服务端。
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT)
public class GoboxDragController {

    /**
     * Use-key state from the previous tick; comparing it with the current state detects the
     * release edge.
     */
    private static boolean wasUseDown = false;
    /** 当前右键持续时长（tick），松开时清零 */
    private static int holdTicks = 0;
    /** 拖拽判定延迟（tick）；8tick≈0.4s */
    private static final int DRAG_START_TICKS = 8;
    /** 本轮按住是否已触发过拖拽；防止单次按住多次重抓 */
    private static boolean dragStartedThisHold = false;
    /** 当前拖拽的目标棋盘 */
    private static BlockPos dragPos = null;
    private static int dragIndex = -1;
    private static float dragX = 0.5f;
    private static float dragZ = 0.5f;
    /** 棋笥拾取半径（查找时按平方距离传入） */
    private static final float PICK_RADIUS = 0.18f;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // When f_91073_ or f_91074_ is null, all drag state is dropped and the release edge is
        // disarmed.
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            reset();
            wasUseDown = false;
            return;
        }

        boolean useDown = mc.f_91066_.f_92095_.m_90857_();

        // Holding only counts under this gate (both m_41619_ hand checks and no m_6144_); any tick
        // outside it resets the drag at the bottom of the method.
        if (mc.f_91074_.m_21205_().m_41619_() && mc.f_91074_.m_21206_().m_41619_()
                && !mc.f_91074_.m_6144_()) {

            if (useDown) {
                holdTicks++;
            } else {
                holdTicks = 0;
                dragStartedThisHold = false;
            }

            if (useDown) {
                if (mc.f_91077_ instanceof BlockHitResult bhr) {
                    BlockPos pos = bhr.m_82425_();
                    if (mc.f_91073_.m_8055_(pos).m_60713_(ModBlocks.BOARD.get())
                            && mc.f_91073_.m_7702_(pos) instanceof BoardBlockEntity board) {
                        var local = bhr.m_82450_().m_82492_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
                        float lx = (float) local.f_82479_, lz = (float) local.f_82481_;

                        // If no gobox lies within PICK_RADIUS (squared 0.0324) when the threshold
                        // is reached, dragStartedThisHold stays false, so the grab is retried on
                        // each later tick of the same hold.
                        if (!dragStartedThisHold && holdTicks >= DRAG_START_TICKS) {
                            int idx = board.findNearestGoboxIndex(lx, lz, PICK_RADIUS * PICK_RADIUS);
                            if (idx >= 0) {
                                dragPos = pos;
                                dragIndex = idx;
                                dragX = lx;
                                dragZ = lz;
                                dragStartedThisHold = true;
                            }
                        } else if (isDraggingThis(pos)) {
                            dragX = lx;
                            dragZ = lz;
                        }
                    }
                }
            }

            if (wasUseDown && !useDown) {
                // 松开且拖拽进行中 → 发 MoveGoboxPacket
                if (dragPos != null && dragIndex >= 0) {
                    ModNetworking.CHANNEL.sendToServer(
                            new MoveGoboxPacket(dragPos, dragIndex, dragX, dragZ));
                }
                reset();
            }

            wasUseDown = useDown;
            return;
        }

        reset();
        wasUseDown = useDown;
    }

    /** 当前是否拖拽此 pos 上的棋笥 */
    private static boolean isDraggingThis(BlockPos pos) {
        return dragPos != null && dragPos.equals(pos) && dragIndex >= 0;
    }

    private static void reset() {
        dragPos = null;
        dragIndex = -1;
        dragX = 0.5f;
        dragZ = 0.5f;
        holdTicks = 0;
        dragStartedThisHold = false;
    }

    /**
     * Requires the use key to be down as well as an active drag on pos.
     */
    public static boolean isDraggingFor(BlockPos pos) {
        return pos != null && isDraggingThis(pos)
                && Minecraft.m_91087_().f_91066_.f_92095_.m_90857_();
    }

    public record Drag(BlockPos pos, int index, float x, float z) {}

    /**
     * Returns a snapshot of the drag state, or null when isDraggingFor(pos) is false.
     */
    public static Drag getActiveDragFor(BlockPos pos) {
        if (!isDraggingFor(pos)) return null;
        return new Drag(dragPos, dragIndex, dragX, dragZ);
    }
}
