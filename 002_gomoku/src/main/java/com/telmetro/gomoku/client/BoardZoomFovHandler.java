/*
 * Narrows the field of view in proportion to the zoom progress that PiecePreviewController eases
 * while a piece is held over a board.
 */
package com.telmetro.gomoku.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 长按放大棋盘时降低视角 FOV，使棋子在视觉上更大。
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT)
public class BoardZoomFovHandler {

    /** 满放大时 FOV 缩减比例（乘数为 1 - 0.35 = 0.65 → 视野更窄，画面更大） */
    private static final float ZOOM_STRENGTH = 0.35f;

    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        float t = PiecePreviewController.getZoomProgress();
        // Near-zero progress leaves the FOV untouched; at t = 0.5 the multiplier is 0.825, so a
        // FOV of 70 becomes 57.75.
        if (t <= 0.001f) {
            return;
        }
        // FOV 缩放最多到 (1 - ZOOM_STRENGTH)
        double base = event.getFOV();
        double mul = 1.0 - ZOOM_STRENGTH * t;
        event.setFOV(base * mul);
    }
}
