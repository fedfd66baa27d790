/*
 * Draws a two-card picker offering a shrink ability and a disguise ability, and sends the chosen
 * one to the server. m_7856_ fills card1X, card2X and cardY, which both m_88315_ and m_6375_ read,
 * so until it runs both cards sit at the origin. m_88315_ builds each card from renderCardFrame
 * plus flat rectangles, figures, an arrow and, on the disguise card, a 3D block model. isInCard
 * serves as the hover test when drawing and the hit test when clicking, so both use the same
 * border-inclusive rectangle. A left click inside a card sends a SelectAbilityC2SPacket with
 * "shrink" or "disguise" and then calls m_7379_.
 */
package com.example.hideandseek.client;

import com.example.hideandseek.network.HideAndSeekNetwork;
import com.example.hideandseek.network.SelectAbilityC2SPacket;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.model.data.ModelData;

@OnlyIn(Dist.CLIENT)
public final class HiderAbilityScreen extends Screen {

    /**
     * Card size and spacing; BORDER is painted outside the card rectangle and is counted in the
     * hit area by isInCard.
     */
    private static final int CARD_W = 140;
    private static final int CARD_H = 190;
    private static final int CARD_GAP = 30;
    private static final int BORDER = 3;

    /**
     * Top-left corners of the two cards, shared by drawing and click handling; both cards sit on
     * one row at cardY.
     */
    private int card1X, card2X, cardY;

    public HiderAbilityScreen() {
        super(Component.m_237113_("躲藏者技能池"));
    }

    @Override
    protected void m_7856_() {
        // Worked example: totalW = 140*2 + 30 = 310, and with f_96543_ of 400, card1X =
        // (400-310)/2 = 45 and card2X = 45+140+30 = 215; integer division drops any odd leftover.
        int totalW = CARD_W * 2 + CARD_GAP;
        this.card1X = (this.f_96543_ - totalW) / 2;
        this.card2X = card1X + CARD_W + CARD_GAP;
        // cardY centres CARD_H and then moves 10 further down, clearing the two header lines drawn
        // at 6 and 18.
        this.cardY = (this.f_96544_ - CARD_H) / 2 + 10;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);

        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 6, 0xFFD700);
        graphics.m_280653_(this.f_96547_, Component.m_237113_("选择一个技能！"), this.f_96543_ / 2, 18, 0xAAAAAA);

        // Hover is recomputed from the mouse point on every call; no hover state is stored.
        boolean hover1 = isInCard(mouseX, mouseY, card1X, cardY);
        this.renderShrinkCard(graphics, card1X, cardY, hover1);

        boolean hover2 = isInCard(mouseX, mouseY, card2X, cardY);
        this.renderDisguiseCard(graphics, card2X, cardY, hover2);

        // The superclass call runs after the cards are drawn.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void renderShrinkCard(GuiGraphics g, int x, int y, boolean hovered) {
        int accent = 0xFF44BB44;
        this.renderCardFrame(g, x, y, accent, hovered, "ABILITY CARD");

        // The picture area is 124 by 90 (CARD_W - 16 wide), inset 8 from the sides and 24 from the
        // top, below the 20-tall banner.
        int areaX = x + 8, areaY = y + 24, areaW = CARD_W - 16, areaH = 90;
        g.m_280509_(areaX, areaY, areaX + areaW, areaY + areaH, 0xFF0A1A0A);

        int bigX = areaX + 15, bigY = areaY + 15;
        this.drawPlayerSilhouette(g, bigX, bigY, 3f, 0xFF55CCFF);

        // The arrow shaft is a 20-wide, 4-tall bar around the picture centre: areaW/2 = 62, so it
        // runs from areaX+50 to areaX+70, and the head starts at its right end, centred on the
        // bar's middle.
        int arrowY = areaY + areaH / 2 - 2;
        int arrowX1 = areaX + areaW / 2 - 12;
        int arrowX2 = areaX + areaW / 2 + 8;
        g.m_280509_(arrowX1, arrowY, arrowX2, arrowY + 4, 0xFFFFFFFF);
        this.drawArrowHead(g, arrowX2, arrowY + 2, 0xFFFFFFFF);

        int tinyX = areaX + areaW - 35, tinyY = areaY + areaH - 30;
        // drawPlayerSilhouette truncates the scale, so 1.2f draws at 1 and this figure is 8 by 14,
        // against 24 by 42 for the scale-3 figure.
        this.drawPlayerSilhouette(g, tinyX, tinyY, 1.2f, 0xFF55CCFF);
        g.m_280056_(this.f_96547_, "Tiny!", areaX + areaW - 38, areaY + 6, 0xFFFF55, false);

        // Text rows step down by fixed gaps: they start at y+122, the divider falls at y+152 and
        // the last line starts at y+182.
        int textY = areaY + areaH + 8;
        g.m_280137_(this.f_96547_, "缩小能力", x + CARD_W / 2, textY, 0xFFFFFF);
        textY += 14;
        g.m_280137_(this.f_96547_, "SHRINKING POWER", x + CARD_W / 2, textY, accent);
        textY += 16;
        g.m_280509_(x + 12, textY, x + CARD_W - 12, textY + 1, 0xFF444444);
        textY += 8;
        g.m_280137_(this.f_96547_, "缩小到迷你尺寸！", x + CARD_W / 2, textY, 0xCCCCCC);
        textY += 12;
        g.m_280137_(this.f_96547_, "Shrink Down to", x + CARD_W / 2, textY, 0x999999);
        textY += 10;
        g.m_280137_(this.f_96547_, "Mini Size!", x + CARD_W / 2, textY, 0x999999);
    }

    /**
     * Uses the shrink card's layout with a blue accent, one figure at scale 2.5 (drawn at 2, so 16
     * by 28), and a rendered block where the small figure would be.
     */
    private void renderDisguiseCard(GuiGraphics g, int x, int y, boolean hovered) {
        int accent = 0xFF4488DD;
        this.renderCardFrame(g, x, y, accent, hovered, "ABILITY CARD");

        int areaX = x + 8, areaY = y + 24, areaW = CARD_W - 16, areaH = 90;
        g.m_280509_(areaX, areaY, areaX + areaW, areaY + areaH, 0xFF0A0A1A);

        int playerX = areaX + 15, playerY = areaY + 20;
        this.drawPlayerSilhouette(g, playerX, playerY, 2.5f, 0xFF55CCFF);

        int arrowY = areaY + areaH / 2 - 2;
        int arrowX1 = areaX + areaW / 2 - 12;
        int arrowX2 = areaX + areaW / 2 + 8;
        g.m_280509_(arrowX1, arrowY, arrowX2, arrowY + 4, 0xFFFFFFFF);
        this.drawArrowHead(g, arrowX2, arrowY + 2, 0xFFFFFFFF);

        // Default state of Blocks.f_50440_, drawn through the block renderer rather than as a flat
        // icon.
        BlockState grassBlock = Blocks.f_50440_.m_49966_();
        this.renderBlockInArea(g, grassBlock, areaX + areaW - 30, areaY + areaH / 2 + 5);

        int textY = areaY + areaH + 8;
        g.m_280137_(this.f_96547_, "伪装能力", x + CARD_W / 2, textY, 0xFFFFFF);
        textY += 14;
        g.m_280137_(this.f_96547_, "DISGUISE POWER", x + CARD_W / 2, textY, accent);
        textY += 16;
        g.m_280509_(x + 12, textY, x + CARD_W - 12, textY + 1, 0xFF444444);
        textY += 8;
        g.m_280137_(this.f_96547_, "变身成方块隐藏！", x + CARD_W / 2, textY, 0xCCCCCC);
        textY += 12;
        g.m_280137_(this.f_96547_, "Transform Into a", x + CARD_W / 2, textY, 0x999999);
        textY += 10;
        g.m_280137_(this.f_96547_, "Block!", x + CARD_W / 2, textY, 0x999999);
    }

    /**
     * Layers are painted back to front: an optional glow, the border, the body, a 20-tall banner
     * strip, the banner text, then corner brackets. Each later fill covers the earlier one, so the
     * border shows only as a BORDER-wide ring.
     */
    private void renderCardFrame(GuiGraphics g, int x, int y, int accent, boolean hovered, String banner) {
        // The glow extends 2 beyond the border and keeps the accent's RGB with alpha replaced by
        // 0x40; for example 0xFF44BB44 becomes 0x4044BB44.
        if (hovered) g.m_280509_(x - BORDER - 2, y - BORDER - 2, x + CARD_W + BORDER + 2, y + CARD_H + BORDER + 2, (accent & 0x00FFFFFF) | 0x40000000);
        int borderColor = hovered ? accent : 0xFF555555;
        g.m_280509_(x - BORDER, y - BORDER, x + CARD_W + BORDER, y + CARD_H + BORDER, borderColor);
        int bg = hovered ? 0xEE161624 : 0xDD101018;
        g.m_280509_(x, y, x + CARD_W, y + CARD_H, bg);
        g.m_280509_(x, y, x + CARD_W, y + 20, (accent & 0x00FFFFFF) | 0xBB000000);
        g.m_280137_(this.f_96547_, banner, x + CARD_W / 2, y + 6, 0xFFD700);
        // Each corner gets a 6-long, 1-thick horizontal bar and vertical bar in the accent colour.
        int d = 6;
        g.m_280509_(x, y, x + d, y + 1, accent); g.m_280509_(x, y, x + 1, y + d, accent);
        g.m_280509_(x + CARD_W - d, y, x + CARD_W, y + 1, accent); g.m_280509_(x + CARD_W - 1, y, x + CARD_W, y + d, accent);
        g.m_280509_(x, y + CARD_H - 1, x + d, y + CARD_H, accent); g.m_280509_(x, y + CARD_H - d, x + 1, y + CARD_H, accent);
        g.m_280509_(x + CARD_W - d, y + CARD_H - 1, x + CARD_W, y + CARD_H, accent); g.m_280509_(x + CARD_W - 1, y + CARD_H - d, x + CARD_W, y + CARD_H, accent);
    }

    /**
     * Builds the figure from six rectangles on a grid of s units: a 4s head, a 4 by 6 body, two 2
     * by 4 legs and 2 by 6 arms, spanning x-2s to x+6s and y to y+14s. Only the head uses color. A
     * scale below 1 truncates to 0 and draws nothing.
     */
    private void drawPlayerSilhouette(GuiGraphics g, int x, int y, float scale, int color) {
        int s = (int) scale;
        g.m_280509_(x, y, x + 4*s, y + 4*s, color);
        g.m_280509_(x, y + 4*s, x + 4*s, y + 10*s, 0xFF3399CC);
        g.m_280509_(x, y + 10*s, x + 2*s, y + 14*s, 0xFF2244AA);
        g.m_280509_(x + 2*s, y + 10*s, x + 4*s, y + 14*s, 0xFF2244AA);
        g.m_280509_(x - 2*s, y + 4*s, x, y + 10*s, 0xFF3399CC);
        g.m_280509_(x + 4*s, y + 4*s, x + 6*s, y + 10*s, 0xFF3399CC);
    }

    /** 渲染方块：翻转 Y 轴，旋转到斜视角度，居中偏移 */
    private void renderBlockInArea(GuiGraphics g, BlockState state, int cx, int cy) {
        PoseStack pose = g.m_280168_();
        pose.m_85836_();
        // Pushing and later popping the pose keeps these transforms out of the rest of the GUI
        // drawing; z 100 places the block in front of the flat fills.
        pose.m_252880_(cx, cy, 100.0F);
        // One block unit becomes 22 units on screen, and the final -0.5 shift puts the cube's
        // centre on (cx, cy) so the rotations turn it in place.
        float scale = 22.0F;
        // 翻转 Y 轴
        pose.m_85841_(scale, -scale, scale);
        // 斜视角度
        pose.m_252781_(Axis.f_252529_.m_252977_(30.0F));
        pose.m_252781_(Axis.f_252436_.m_252977_(45.0F));
        // 居中偏移
        pose.m_252880_(-0.5F, -0.5F, -0.5F);

        Minecraft mc = Minecraft.m_91087_();
        BlockRenderDispatcher dispatcher = mc.m_91289_();
        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();
        dispatcher.renderSingleBlock(state, pose, bufferSource, 0xF000F0,
                OverlayTexture.f_118083_, ModelData.EMPTY, null);
        // The buffer source is drawn out with m_109911_ before the pose is popped, while the
        // transforms still apply.
        bufferSource.m_109911_();
        pose.m_85849_();
    }

    /**
     * Half-open test on the card grown by BORDER on every side; with cardX 45 the x range is 42
     * inclusive to 188 exclusive.
     */
    private boolean isInCard(double mouseX, double mouseY, int cardX, int cY) {
        return mouseX >= cardX - BORDER && mouseX < cardX + CARD_W + BORDER && mouseY >= cY - BORDER && mouseY < cY + CARD_H + BORDER;
    }

    private void drawArrowHead(GuiGraphics g, int tipStartX, int centerY, int color) {
        // Seven rows centred on centerY with widths 1, 3, 5, 7, 5, 3, 1, all starting at
        // tipStartX, form a triangle with a flat left edge pointing right.
        for (int i = 0; i < 7; i++) { int dist = Math.abs(i - 3); int rowWidth = 7 - dist * 2; if (rowWidth > 0) g.m_280509_(tipStartX, centerY - 3 + i, tipStartX + rowWidth, centerY - 3 + i + 1, color); }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only button 0 selects. Other buttons, and clicks outside both cards, go to the
        // superclass. With CARD_GAP 30 and BORDER 3 the two grown areas never overlap, so the
        // check order does not matter.
        if (button == 0) {
            if (isInCard(mouseX, mouseY, card1X, cardY)) { HideAndSeekNetwork.CHANNEL.sendToServer(new SelectAbilityC2SPacket("shrink")); this.m_7379_(); return true; }
            if (isInCard(mouseX, mouseY, card2X, cardY)) { HideAndSeekNetwork.CHANNEL.sendToServer(new SelectAbilityC2SPacket("disguise")); this.m_7379_(); return true; }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override public boolean m_7043_() { return false; }
}
