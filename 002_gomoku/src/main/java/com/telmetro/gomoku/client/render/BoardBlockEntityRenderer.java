/*
 * Draws the contents of a 15x15 Go board above its block every frame: stones on occupied cells,
 * movable goboxes with a few stones on top, a floating "+n"/"-n" popup when a gobox count changes,
 * and cross markers around a hovered placement point. The main render method runs these steps in a
 * fixed order, and the gobox part calls trackGoboxCountChanges before renderGoboxes. That order
 * lets the popups drawn this frame already reflect count changes detected this tick. Count
 * snapshots and active popups live in static maps shared by every board renderer. Each map is
 * updated at most once per world tick.
 */
package com.telmetro.gomoku.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.telmetro.gomoku.block.entity.BoardBlockEntity;
import com.telmetro.gomoku.board.BoardGrid;
import com.telmetro.gomoku.client.GoboxDragController;
import com.telmetro.gomoku.client.PiecePreviewController;
import com.telmetro.gomoku.registry.ModBlocks;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Renderer for the Go board block entity.
 * Draws pieces, goboxes with their contents and count popups, and placement preview markers.
 */
public class BoardBlockEntityRenderer implements BlockEntityRenderer<BoardBlockEntity> {
    /**
     * Block states are fetched once per renderer instance and reused for every stone and gobox
     * model drawn.
     */
    private final BlockState blackState = ModBlocks.PIECE_BLACK.get().m_49966_();
    private final BlockState whiteState = ModBlocks.PIECE_WHITE.get().m_49966_();
    private final BlockState goboxState = ModBlocks.GOBOX.get().m_49966_();

    public BoardBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
    }

    /**
     * Each frame draws the stones first, then the goboxes if the board has any, then the preview
     * markers when the board is in a level and the preview controller reports an active preview
     * for this position.
     */
    @Override
    // 客户端渲染循环入口
    public void m_6922_(BoardBlockEntity be, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        byte[] cells = be.getCellsUnsafe();
        // The cell array is read as a 15x15 grid in row-major order, cells[z * SIZE + x]. Any other
        // length is skipped, so indexing in this method and in renderPreviewMarkers cannot go out
        // of bounds.
        if (cells == null || cells.length != BoardBlockEntity.CELL_COUNT) return;

        // halfH is 1/32 = 0.03125 of a block, so boardTopY comes out at 0.0635, just above a slab
        // 1/16 thick.
        final float halfH = 0.5f * (1f / 16f); // half of a 1/16 slab
        final float boardTopY = 2f * halfH + 0.001f; // just above the board top surface
        final float pieceSize = 0.04671533f; // per-module scaled size
        final BlockRenderDispatcher dispatcher = Minecraft.m_91087_().m_91289_();

        for (int z = 0; z < BoardBlockEntity.SIZE; z++) {
            for (int x = 0; x < BoardBlockEntity.SIZE; x++) {
                byte v = cells[z * BoardBlockEntity.SIZE + x];
                if (v == 0) continue;
                // Only the value 1 is black; any other non-zero value is drawn as white.
                BlockState st = (v == 1) ? blackState : whiteState;

                float cx = BoardGrid.toCoord(x);
                float cz = BoardGrid.toCoord(z);

                poseStack.m_85836_();
                // translate to cell center, then apply small Y offset for visible gap on thin slab
                poseStack.m_252880_(cx, boardTopY, cz);
                poseStack.m_85841_(pieceSize, pieceSize, pieceSize);
                // The stone model is shifted by half a unit in X and Z after scaling, so its
                // centre rather than its corner sits on the cell coordinate.
                poseStack.m_85837_(-0.5, 0, -0.5);
                dispatcher.m_110912_(st, poseStack, buffer, packedLight, packedOverlay);
                poseStack.m_85849_();
            }
        }

        if (be.hasGobox()) {
            trackGoboxCountChanges(be);
            renderGoboxes(be, partialTicks, poseStack, buffer, packedLight, packedOverlay);
        }

        if (be.m_58904_() != null) {
            PiecePreviewController.Preview preview = PiecePreviewController.getActivePreviewFor(be.m_58899_());
            if (preview != null) {
                renderPreviewMarkers(be, preview.x(), preview.z(), poseStack, buffer, packedLight, packedOverlay);
            }
        }
    }

    /**
     * Each gobox is drawn as a scaled-down block model, followed by its stones and any active
     * count popup at the same position.
     */
    private void renderGoboxes(BoardBlockEntity be, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        final float boxSizeXZ = 0.2f;
        final float boxSizeY = 0.13f;
        final float boxY = 2f * (0.5f * (1f / 16f)) + 0.001f;
        final BlockRenderDispatcher dispatcher = Minecraft.m_91087_().m_91289_();
        var drag = GoboxDragController.getActiveDragFor(be.m_58899_());
        var goboxes = be.getGoboxesUnsafe();
        for (int idx = 0; idx < goboxes.size(); idx++) {
            var p = goboxes.get(idx);
            float cx = p.x();
            float cz = p.z();
            // While the controller reports a drag of this gobox's index, the live drag position
            // replaces the stored one, so the box follows the cursor.
            if (drag != null && drag.index() == idx) {
                cx = drag.x();
                cz = drag.z();
            }
            // Clamping to -0.25..1.25 lets a box hang up to a quarter block past the board edge,
            // but no further.
            cx = Mth.m_14036_(cx, -0.25f, 1.25f);
            cz = Mth.m_14036_(cz, -0.25f, 1.25f);
            poseStack.m_85836_();
            poseStack.m_252880_(cx, boxY, cz);
            poseStack.m_85841_(boxSizeXZ, boxSizeY, boxSizeXZ);
            poseStack.m_85837_(-0.5, 0, -0.5);
            dispatcher.m_110912_(goboxState, poseStack, buffer, packedLight, packedOverlay);
            poseStack.m_85849_();

            // Stones and popup get the clamped, drag-adjusted centre, so they move together with
            // the box.
            renderGoboxContents(idx, p, cx, cz, poseStack, buffer, packedLight, packedOverlay);
            renderGoboxDeltaPopup(be, idx, cx, cz, partialTicks, poseStack, buffer, packedLight);
        }
    }

    /**
     * Popups are identified by board position plus gobox index, so a popup follows the slot and
     * not the gobox object.
     */
    private record GoboxKey(BlockPos pos, int index) {}

    /**
     * Holds the counts seen at the last processed tick, with that tick, for one board.
     */
    private static final class GoboxCountCache {
        long processedTick;
        int[] counts;

        GoboxCountCache(long processedTick, int[] counts) {
            this.processedTick = processedTick;
            this.counts = counts;
        }
    }

    /**
     * A running delta and the tick it was last refreshed; the popup fades out POPUP_DURATION_TICKS
     * after startTick.
     */
    private static final class DeltaPopup {
        long startTick;
        int delta;

        DeltaPopup(long startTick, int delta) {
            this.startTick = startTick;
            this.delta = delta;
        }
    }

    /**
     * Keyed by the block entity itself, so a new board or another world starts afresh, and weakly,
     * so the entry of a board that is gone goes too.
     */
    private static final Map<BoardBlockEntity, GoboxCountCache> GOBOX_COUNT_CACHE = new WeakHashMap<>();
    /**
     * Entries are removed only in the cleanup pass of trackGoboxCountChanges, once their age
     * reaches POPUP_DURATION_TICKS.
     */
    private static final Map<GoboxKey, DeltaPopup> GOBOX_DELTA_POPUPS = new HashMap<>();
    /**
     * Shared by all boards, so the expiry sweep runs once per world tick, whichever board renders
     * first.
     */
    private static long lastPopupCleanupTick = -1L;
    private static final int POPUP_DURATION_TICKS = 20;


    /**
     * Compares each gobox count with the previous tick's snapshot and turns any difference into a
     * popup delta. Example: counts [10, 5] becoming [12, 5] create a +2 popup for index 0.
     */
    private static void trackGoboxCountChanges(BoardBlockEntity be) {
        if (be.m_58904_() == null) return;

        long tick = be.m_58904_().m_46467_();
        if (lastPopupCleanupTick != tick) {
            lastPopupCleanupTick = tick;
            var it = GOBOX_DELTA_POPUPS.entrySet().iterator();
            while (it.hasNext()) {
                var e = it.next();
                if (tick - e.getValue().startTick >= POPUP_DURATION_TICKS) {
                    it.remove();
                }
            }
        }

        var goboxes = be.getGoboxesUnsafe();
        int[] current = new int[goboxes.size()];
        for (int i = 0; i < goboxes.size(); i++) {
            current[i] = goboxes.get(i).count();
        }

        GoboxCountCache cache = GOBOX_COUNT_CACHE.get(be);
        // The first sighting of a board only records a baseline; no popup is produced for counts
        // that already existed.
        if (cache == null) {
            GOBOX_COUNT_CACHE.put(be, new GoboxCountCache(tick, current));
            return;
        }

        // 每 tick 仅处理一次计数变化，避免同一帧因多次渲染导致重复累加 delta。
        if (cache.processedTick == tick) {
            return;
        }

        // Only indexes present in both snapshots are compared. A gobox that is added shows no
        // popup until its count changes on a later tick.
        int len = Math.min(cache.counts.length, current.length);
        for (int i = 0; i < len; i++) {
            int delta = current[i] - cache.counts[i];
            if (delta == 0) continue;

            var key = new GoboxKey(be.m_58899_(), i);
            var existing = GOBOX_DELTA_POPUPS.get(key);
            // A change that comes while the popup is still live is added in and restarts its
            // timer. A +2 followed ten ticks later by -1 shows +1 for another full 20 ticks.
            if (existing != null && (tick - existing.startTick) < POPUP_DURATION_TICKS) {
                existing.delta += delta;
                existing.startTick = tick;
            } else {
                GOBOX_DELTA_POPUPS.put(key, new DeltaPopup(tick, delta));
            }
        }

        // The snapshot is replaced even if nothing changed, so the next comparison is always
        // against the latest tick.
        cache.counts = current;
        cache.processedTick = tick;
    }

    private static void renderGoboxDeltaPopup(BoardBlockEntity be, int idx, float cx, float cz, float partialTicks,
                                              PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        if (be.m_58904_() == null) return;

        DeltaPopup popup = GOBOX_DELTA_POPUPS.get(new GoboxKey(be.m_58899_(), idx));
        if (popup == null) return;

        long tick = be.m_58904_().m_46467_();
        // Example: ten ticks after the start with partialTicks 0, t is 0.5. This gives alpha 127
        // and a rise of 0.03 above the base height.
        float age = (tick - popup.startTick) + partialTicks;
        float t = age / POPUP_DURATION_TICKS;
        if (t < 0.0f || t >= 1.0f) return;

        int change = popup.delta;
        // A popup whose accumulated changes cancel to zero stays in the map but draws nothing.
        if (change == 0) return;

        String text = (change > 0 ? "+" : "") + change;
        int color = change > 0 ? 0x3CFF6B // 绿色
                : 0xFF4C4C; // 红色
        // Alpha goes from 255 down to 4 over POPUP_DURATION_TICKS and is then packed into the top
        // byte above the RGB color. The font draws an alpha under 4 as opaque, so it stops at 4.
        int alpha = Mth.m_14045_((int)((1.0f - t) * 255.0f), 4, 255);
        int rgba = (alpha << 24) | color;

        Minecraft mc = Minecraft.m_91087_();
        Font font = mc.f_91062_;
        float y = 0.075f + 0.0435f + (t * 0.06f);
        float scale = 0.01f;

        poseStack.m_85836_();
        poseStack.m_252880_(cx, y, cz);
        // The camera orientation is applied so the text faces the viewer. The negative X and Y
        // scale then turns font space upright at 0.01 block per font unit.
        poseStack.m_252781_(mc.m_91290_().m_253208_());
        poseStack.m_85841_(-scale, -scale, scale);

        // Shifting left by half the text width centres the label on the gobox.
        float dx = -font.m_92895_(text) / 2.0f;
        font.m_272077_(Component.m_237113_(text), dx, 0, rgba, false,
                poseStack.m_85850_().m_252922_(), buffer, Font.DisplayMode.NORMAL, 0, packedLight);
        poseStack.m_85849_();
    }

    /**
     * Draws one stone for counts 1 to 63, two from 64, and three once the count reaches
     * GOBOX_CAPACITY. Type 0 and empty boxes show nothing.
     */
    private void renderGoboxContents(int idx, BoardBlockEntity.GoboxPos p, float cx, float cz, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        if (p.type() == 0 || p.count() <= 0) return;

        int pieceCount = 1;
        if (p.count() >= 64) pieceCount = 2;
        if (p.count() >= BoardBlockEntity.GOBOX_CAPACITY) pieceCount = 3;

        BlockState st = (p.type() == 1) ? blackState : whiteState;
        BlockRenderDispatcher dispatcher = Minecraft.m_91087_().m_91289_();

        float pieceTopY = 0.075500004f;
        float size = 0.06f;

        // Fixed per-index offsets keep pieces stable (no frame-to-frame flicker).
        float ox = ((idx * 31) % 7 - 3) * 0.0025f;
        // (idx * 31) % 7 - 3 lies between -3 and 3, so each offset is at most 0.0075. Index 2
        // gives 62 % 7 = 6, hence +0.0075 on X.
        float oz = ((idx * 17) % 7 - 3) * 0.0025f;

        for (int i = 0; i < pieceCount; i++) {
            poseStack.m_85836_();
            // Each further stone is lifted 0.0035 and nudged sideways, so stacked stones stay
            // visible instead of overlapping exactly.
            poseStack.m_252880_(cx + ox + i * 0.003f, pieceTopY + i * 0.0035f, cz + oz - i * 0.002f);
            poseStack.m_85841_(size, size, size);
            poseStack.m_85837_(-0.5, 0, -0.5);
            dispatcher.m_110912_(st, poseStack, buffer, packedLight, packedOverlay);
            poseStack.m_85849_();
        }
    }

    /**
     * Marks the points within two cells of the preview centre. The cell array must already have
     * passed the length check in the caller.
     */
    private static void renderPreviewMarkers(BoardBlockEntity be,
                                             int centerX,
                                             int centerZ,
                                             PoseStack poseStack,
                                             MultiBufferSource buffer,
                                             int packedLight,
                                             int packedOverlay) {
        long t = be.m_58904_().m_46467_();
        // Alpha pulses with world time. With the sine between -1 and 1, blink lies between 0.35
        // and 0.7, so a lies between about 89 and 178.
        float blink = 0.35f + 0.35f * (0.5f + 0.5f * Mth.m_14031_(t * 0.35f));
        int a = Mth.m_14045_((int)(blink * 255f), 40, 255);

        var vc = buffer.m_6299_(RenderType.m_110504_());
        float y = 0.0655f;
        float half = 0.010510949f;
        float halfCenter = 0.015182481f;

        int radius = 2;

        // Empty points around the center show a blinking red X;
        // the center itself always gets an X, faded grey if it is occupied.
        // clamp to board bounds: x, z in [0, 14]
        var m = poseStack.m_85850_().m_252922_();
        var n = poseStack.m_85850_().m_252943_();

        byte[] cells = be.getCellsUnsafe();
        // The 5x5 window is cut at the edges. A centre at (0, 0) covers only x and z 0..2, which
        // gives a 3x3 window.
        int minX = Mth.m_14045_(centerX - radius, 0, 14);
        int maxX = Mth.m_14045_(centerX + radius, 0, 14);
        int minZ = Mth.m_14045_(centerZ - radius, 0, 14);
        int maxZ = Mth.m_14045_(centerZ + radius, 0, 14);

        for (int pz = minZ; pz <= maxZ; pz++) {
            for (int px = minX; px <= maxX; px++) {
                float cx = BoardGrid.toCoord(px);
                float cz = BoardGrid.toCoord(pz);
                boolean isEmptyPoint = (cells[pz * BoardBlockEntity.SIZE + px] == 0);

                if (isEmptyPoint || (px == centerX && pz == centerZ)) {
                    float s = (px == centerX && pz == centerZ) ? halfCenter : half;
                    // An occupied centre gets a fixed grey cross with alpha 120 instead of the
                    // pulsing red.
                    int alpha = isEmptyPoint ? a : 120;
                    int ir = isEmptyPoint ? 255 : 90;
                    int ig = isEmptyPoint ? 0 : 90;
                    int ib = isEmptyPoint ? 0 : 90;
                    line(vc, m, n, cx - s, y, cz - s, cx + s, y, cz + s, ir, ig, ib, alpha);
                    line(vc, m, n, cx - s, y, cz + s, cx + s, y, cz - s, ir, ig, ib, alpha);
                }
            }
        }
    }

    /**
     * Each call adds one segment as two vertices with position, colour and an upward normal
     * transformed by the current pose.
     */
    private static void line(VertexConsumer vc,
                             Matrix4f m,
                             Matrix3f n,
                             float x1, float y1, float z1,
                             float x2, float y2, float z2,
                             int r, int g, int b, int a) {
        vc.m_252986_(m, x1, y1, z1).m_6122_(r, g, b, a).m_252939_(n, 0f, 1f, 0f).m_5752_();
        vc.m_252986_(m, x2, y2, z2).m_6122_(r, g, b, a).m_252939_(n, 0f, 1f, 0f).m_5752_();
    }
}
