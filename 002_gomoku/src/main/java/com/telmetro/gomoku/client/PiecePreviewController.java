/*
 * While the use key is held with a black or white piece in either hand, records the board
 * intersection the cursor points at and eases zoomProgress toward 1. Releasing sends one
 * PlacePiecePacket for the last recorded intersection and hand. Aiming at a gobox suppresses the
 * preview so the gobox controllers handle that press. BoardZoomFovHandler reads getZoomProgress to
 * narrow the FOV, and renderers can query getActivePreviewFor, which only answers while the key is
 * still down.
 */
package com.telmetro.gomoku.client;

import com.telmetro.gomoku.block.entity.BoardBlockEntity;
import com.telmetro.gomoku.board.BoardGrid;
import com.telmetro.gomoku.network.ModNetworking;
import com.telmetro.gomoku.network.PlacePiecePacket;
import com.telmetro.gomoku.registry.ModBlocks;
import com.telmetro.gomoku.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 客户端：手持棋子长按右键棋盘时记录预览格并平滑放大视角；
 * 松开时发送 PlacePiecePacket 在预览格落子。
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT)
public class PiecePreviewController {

    private static boolean wasUseDown = false;

    /** 长按预览的放大进度 -> 用于平滑动画 */
    private static float zoomProgress = 0.0f; // 0(缩小) -> 1(放大)

    private static BlockPos lastPos = null;
    private static int lastX = 0, lastZ = 0;
    /** 0 = 无，1 = 黑，2 = 白 */
    private static byte lastPiece = 0;
    /**
     * Records which hand held the piece at the last capture; it is forwarded in PlacePiecePacket.
     */
    private static boolean lastMainHand = true;

    private static final float ZOOM_SPEED_MIN = 0.06f;
    private static final float ZOOM_SPEED_MAX = 0.35f;
    private static final float ZOOM_DISTANCE_GAIN = 1.2f;

    /** 命中棋笥时不预览的拾取半径（查找时按平方距离传入） */
    private static final float GOBOX_PICK_RADIUS = 0.18f;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            wasUseDown = false;
            lastPos = null;
            return;
        }

        boolean useDown = mc.f_91066_.f_92095_.m_90857_();

        if (useDown) {
            if (mc.f_91077_ instanceof BlockHitResult bhr) {
                BlockPos pos = bhr.m_82425_();
                if (mc.f_91073_.m_8055_(pos).m_60713_(ModBlocks.BOARD.get())) {
                    HandPiece hp = getHeldPiece(mc);
                    if (hp.piece != 0) {
                        var local = bhr.m_82450_().m_82492_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
                        // 命中棋笥时不预览，交给棋笥交互
                        if (mc.f_91073_.m_7702_(pos) instanceof BoardBlockEntity board) {
                            int goboxIdx = board.findNearestGoboxIndex(
                                    (float) local.f_82479_, (float) local.f_82481_,
                                    GOBOX_PICK_RADIUS * GOBOX_PICK_RADIUS);
                            // Returning here also skips the zoom easing below, so zoomProgress
                            // keeps its value for each tick a gobox is aimed at.
                            if (goboxIdx >= 0) {
                                lastPos = null;
                                lastPiece = 0;
                                wasUseDown = useDown;
                                return;
                            }
                        }
                        // Each local axis is snapped independently through BoardGrid.toIndex; for
                        // example, local x 0.4703 gives column 7.
                        int x = BoardGrid.toIndex((float) local.f_82479_);
                        int z = BoardGrid.toIndex((float) local.f_82481_);
                        lastPos = pos; lastX = x; lastZ = z; lastPiece = hp.piece; lastMainHand = hp.mainHand;
                    } else {
                        lastPos = null;
                    }
                } else {
                    lastPos = null;
                }
            } else {
                lastPos = null;
            }
        }

        // 平滑缩放（按住时放大，松开时恢复）
        boolean wantZoom = useDown && lastPos != null && lastPiece != 0;
        float target = wantZoom ? 1.0f : 0.0f;
        float diff = target - zoomProgress;
        // Speed grows with the gap. Going from 0 toward 1, the raw term is 1 × 1.2 + 0.06 = 1.26,
        // above ZOOM_SPEED_MAX 0.35, while a gap of 0.1 gives 0.18; m_14036_ receives both speed
        // constants as bounds.
        float speed = Mth.m_14036_(Math.abs(diff) * ZOOM_DISTANCE_GAIN + ZOOM_SPEED_MIN, ZOOM_SPEED_MIN, ZOOM_SPEED_MAX);
        zoomProgress += diff * speed;
        // m_14036_ with bounds 0 and 1 keeps the value in the range BoardZoomFovHandler expects.
        zoomProgress = Mth.m_14036_(zoomProgress, 0.0f, 1.0f);

        // 松开时在预览格落子
        if (wasUseDown && !useDown) {
            // Release sends the intersection and piece captured on the last held tick, then clears
            // them so the next press starts empty.
            if (lastPos != null && lastPiece != 0) {
                ModNetworking.CHANNEL.sendToServer(
                        new PlacePiecePacket(lastPos, lastX, lastZ, lastPiece, lastMainHand));
            }
            lastPos = null;
            lastPiece = 0;
        }

        wasUseDown = useDown;
    }

    /** 当前是否正处于长按落子预览中，且目标为给定 BlockPos */
    public static boolean isPreviewActiveFor(BlockPos pos) {
        // Requires the use key to be down, so the preview stops reporting on release independently
        // of when the tick handler clears lastPos.
        return Minecraft.m_91087_().f_91066_.f_92095_.m_90857_()
                && pos != null && pos.equals(lastPos) && lastPiece != 0;
    }

    /** 落子预览：棋盘位置、交叉点索引与棋子类型 */
    public record Preview(BlockPos pos, int x, int z, byte piece) {}

    /** 获取给定棋盘的当前落子预览；未在预览时返回 null。 */
    public static Preview getActivePreviewFor(BlockPos pos) {
        if (!isPreviewActiveFor(pos)) return null;
        return new Preview(lastPos, lastX, lastZ, lastPiece);
    }

    /** 获取当前放大进度 (0..1) */
    public static float getZoomProgress() {
        return zoomProgress;
    }

    private record HandPiece(byte piece, boolean mainHand) {}

    /**
     * Checks the main hand before the off hand and black before white, so a main-hand piece wins;
     * no piece, or no player, yields piece 0 with mainHand true.
     */
    private static HandPiece getHeldPiece(Minecraft mc) {
        LocalPlayer player = mc.f_91074_;
        if (player == null) return new HandPiece((byte) 0, true);
        if (player.m_21205_().m_150930_(ModItems.PIECE_BLACK_ITEM.get())) return new HandPiece((byte) 1, true);
        if (player.m_21205_().m_150930_(ModItems.PIECE_WHITE_ITEM.get())) return new HandPiece((byte) 2, true);
        if (player.m_21206_().m_150930_(ModItems.PIECE_BLACK_ITEM.get())) return new HandPiece((byte) 1, false);
        if (player.m_21206_().m_150930_(ModItems.PIECE_WHITE_ITEM.get())) return new HandPiece((byte) 2, false);
        return new HandPiece((byte) 0, true);
    }
}
