/*
 * Shows a client-side grid of block cards built from a list of block id strings and sends the
 * chosen id to the server. The layout method turns the ids into CardEntry records with fixed pixel
 * positions. The render method draws each card with its block model and a shortened label, and the
 * click handler tests the same 64-pixel squares. A left click on a card sends a
 * SelectDisguiseC2SPacket with that card's id and closes the screen.
 */
package com.example.hideandseek.client;

import com.example.hideandseek.network.HideAndSeekNetwork;
import com.example.hideandseek.network.SelectDisguiseC2SPacket;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.model.data.ModelData;

@OnlyIn(Dist.CLIENT)
public final class DisguiseSelectScreen extends Screen {

    /**
     * CARD_SIZE is both the drawn square and the hit area; the border lies outside it and the
     * label below it, so neither is clickable.
     */
    private static final int CARD_SIZE = 64;
    private static final int CARD_PADDING = 12;
    private static final int CARD_BORDER = 2;
    private static final int MAX_COLUMNS = 7;
    private static final int LABEL_HEIGHT = 12;

    private final List<String> blockIds;
    private final List<CardEntry> cards = new ArrayList<>();

    public DisguiseSelectScreen(List<String> blockIds) {
        super(Component.m_237113_("选择伪装方块"));
        this.blockIds = blockIds;
    }

    @Override
    protected void m_7856_() {
        // Clearing first keeps a rerun of this layout from leaving stale or duplicate cards.
        cards.clear();

        int count = blockIds.size();
        // Columns are capped at MAX_COLUMNS and never drop below 1, so the row division is safe;
        // for 10 ids, columns = 7 and rows = (10+6)/7 = 2. With no ids the loop never runs and no
        // cards exist.
        int columns = Math.max(1, Math.min(count, MAX_COLUMNS));
        int rows = (count + columns - 1) / columns;

        int totalCardW = CARD_SIZE + CARD_PADDING;
        int totalCardH = CARD_SIZE + CARD_PADDING + LABEL_HEIGHT;

        // Padding follows every card except the last, hence the subtraction: 7 columns give
        // 7*76-12 = 520 pixels wide, and 2 rows give 2*88-12 = 164 high. The grid is then centered
        // in f_96543_ by f_96544_.
        int gridW = columns * totalCardW - CARD_PADDING;
        int gridH = rows * totalCardH - CARD_PADDING;

        int startX = (this.f_96543_ - gridW) / 2;
        int startY = (this.f_96544_ - gridH) / 2 + 10; // slight offset for title

        for (int i = 0; i < count; i++) {
            int col = i % columns;
            int row = i / columns;
            int x = startX + col * totalCardW;
            int y = startY + row * totalCardH;
            String blockId = blockIds.get(i);
            ResourceLocation rl = ResourceLocation.m_135820_(blockId);
            // An id that fails to parse falls back to Blocks.f_50016_; any card holding that block
            // shows its raw id as its name and has no model drawn.
            Block block = rl != null ? BuiltInRegistries.f_256975_.m_7745_(rl) : Blocks.f_50016_;
            String displayName = block != Blocks.f_50016_ ? block.m_49954_().getString() : blockId;
            cards.add(new CardEntry(x, y, blockId, displayName, block));
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Semi-transparent dark background
        this.m_280273_(graphics);

        // Title
        graphics.m_280653_(this.f_96547_, this.f_96539_,
                this.f_96543_ / 2, 8, 0xFFFFFF);

        graphics.m_280653_(this.f_96547_,
                Component.m_237113_("点击选择你的伪装方块"),
                this.f_96543_ / 2, 20, 0xAAAAAA);

        // Render cards and hit-test
        for (CardEntry card : cards) {
            // Uses the same bounds as the click test, so the highlighted card is the one a click
            // would choose.
            boolean hovered = mouseX >= card.x && mouseX < card.x + CARD_SIZE
                    && mouseY >= card.y && mouseY < card.y + CARD_SIZE;

            // Card background
            int bgColor = hovered ? 0xDD335588 : 0xAA222222;
            int borderColor = hovered ? 0xFF55AAFF : 0xFF555555;
            // The border is a larger filled rectangle drawn first and then covered by the
            // background, which leaves a frame CARD_BORDER pixels wide.
            graphics.m_280509_(card.x - CARD_BORDER, card.y - CARD_BORDER,
                    card.x + CARD_SIZE + CARD_BORDER, card.y + CARD_SIZE + CARD_BORDER, borderColor);
            graphics.m_280509_(card.x, card.y,
                    card.x + CARD_SIZE, card.y + CARD_SIZE, bgColor);

            // Render block in the card area
            if (card.block != Blocks.f_50016_) {
                renderBlockInCard(graphics, card.block.m_49966_(), card.x, card.y);
            }

            // Label below card
            String name = card.displayName;
            // Truncate if too long
            if (this.f_96547_.m_92895_(name) > CARD_SIZE + CARD_PADDING) {
                // Drops one character at a time until the name plus the ellipsis fits in 76
                // pixels, always keeping at least one character.
                while (this.f_96547_.m_92895_(name + "...") > CARD_SIZE + CARD_PADDING && name.length() > 1) {
                    name = name.substring(0, name.length() - 1);
                }
                name += "...";
            }
            graphics.m_280137_(this.f_96547_, name,
                    card.x + CARD_SIZE / 2,
                    card.y + CARD_SIZE + 2,
                    hovered ? 0x55AAFF : 0xCCCCCC);
        }

        // Runs after the cards, so whatever the superclass draws lands on top of them.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Pushes the pose and moves to the card center, four pixels low, at depth 100. It scales the
     * unit block to 64*0.42 = 26.88 pixels with y flipped, tilts it 30 degrees and turns it 45,
     * then shifts by -0.5 so the rotation is about the block's center.
     */
    private void renderBlockInCard(GuiGraphics graphics, BlockState state, int cardX, int cardY) {
        PoseStack pose = graphics.m_280168_();
        pose.m_85836_();

        float centerX = cardX + CARD_SIZE / 2f;
        float centerY = cardY + CARD_SIZE / 2f + 4;

        pose.m_252880_(centerX, centerY, 100);
        float scale = CARD_SIZE * 0.42f;
        pose.m_85841_(scale, -scale, scale);
        pose.m_252781_(Axis.f_252529_.m_252977_(30));
        pose.m_252781_(Axis.f_252436_.m_252977_(45));
        pose.m_252880_(-0.5f, -0.5f, -0.5f);

        var mc = Minecraft.m_91087_();
        var dispatcher = mc.m_91289_();
        var bufferSource = mc.m_91269_().m_110104_();

        dispatcher.renderSingleBlock(state, pose, bufferSource,
                15728880, OverlayTexture.f_118083_, ModelData.EMPTY, null);

        // Flushes the buffered block so it is drawn now; the pop then restores the pose for the
        // label and the later cards.
        bufferSource.m_109911_();
        pose.m_85849_();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only button 0 selects a card; other buttons, and clicks outside every card, go to the
        // superclass. Cards are 76 pixels apart but only 64 wide, so at most one can match.
        if (button == 0) {
            for (CardEntry card : cards) {
                if (mouseX >= card.x && mouseX < card.x + CARD_SIZE
                        && mouseY >= card.y && mouseY < card.y + CARD_SIZE) {
                    HideAndSeekNetwork.CHANNEL.sendToServer(
                            new SelectDisguiseC2SPacket(card.blockId));
                    this.m_7379_(); // close screen
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7043_() {
        return false; // don't pause the game
    }

    /**
     * Immutable record of one card's top-left corner, the id sent to the server, the label text
     * and the resolved block.
     */
    private static class CardEntry {
        final int x, y;
        final String blockId;
        final String displayName;
        final Block block;

        CardEntry(int x, int y, String blockId, String displayName, Block block) {
            this.x = x;
            this.y = y;
            this.blockId = blockId;
            this.displayName = displayName;
            this.block = block;
        }
    }
}
