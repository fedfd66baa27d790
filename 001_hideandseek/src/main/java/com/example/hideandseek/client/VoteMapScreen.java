/*
 * Shows the maps from an OpenVoteMapS2CPacket as pages of up to three cards and sends a
 * VoteMapC2SPacket with the clicked map's name. m_7856_ turns each map's optional PNG bytes into a
 * registered DynamicTexture and appends one entry per map to iconTextures, null where there is no
 * icon or reading it failed. m_7861_ hands each non-null id to m_118513_ and empties the list.
 * m_88315_ and m_6375_ derive the same card and arrow positions from page, so the drawn items and
 * their click areas match. Clicking a card sends the vote and calls m_7379_; the arrows only
 * change page.
 */
package com.example.hideandseek.client;

import com.example.hideandseek.network.HideAndSeekNetwork;
import com.example.hideandseek.network.OpenVoteMapS2CPacket;
import com.example.hideandseek.network.VoteMapC2SPacket;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class VoteMapScreen extends Screen {

    /**
     * Layout constants shared by drawing and click handling; the arrow buttons are BTN_W by BTN_H.
     */
    private static final int MAPS_PER_PAGE = 3;
    private static final int CARD_W = 120;
    private static final int CARD_H = 150;
    private static final int CARD_GAP = 20;
    private static final int ICON_SIZE = 80;
    private static final int BORDER = 3;
    private static final int BTN_W = 30;
    private static final int BTN_H = 20;

    /**
     * Positions in maps line up with entries in iconTextures and with the numbers in the texture
     * ids.
     */
    private final List<OpenVoteMapS2CPacket.MapInfo> maps;
    private final List<ResourceLocation> iconTextures = new ArrayList<>();
    /**
     * Zero-based page, changed only by the arrow clicks, whose guards keep it within 0 to
     * totalPages() - 1.
     */
    private int page = 0;

    public VoteMapScreen(List<OpenVoteMapS2CPacket.MapInfo> maps) {
        super(Component.m_237113_("地图投票"));
        this.maps = maps;
    }

    private int totalPages() {
        // Ceiling division with a floor of one page: 7 maps give (7+2)/3 = 3 pages, and 0 maps
        // give 1.
        return Math.max(1, (maps.size() + MAPS_PER_PAGE - 1) / MAPS_PER_PAGE);
    }

    @Override
    protected void m_7856_() {
        for (int i = 0; i < maps.size(); i++) {
            OpenVoteMapS2CPacket.MapInfo m = maps.get(i);
            ResourceLocation texId = null;
            if (m.iconPng() != null) {
                try {
                    NativeImage image = NativeImage.m_85058_(new ByteArrayInputStream(m.iconPng()));
                    DynamicTexture dynTex = new DynamicTexture(image);
                    // The id carries the map's index, so each map on the list gets its own texture
                    // id.
                    texId = new ResourceLocation("hideandseek", "votemap_icon_" + i);
                    Minecraft.m_91087_().m_91097_().m_118495_(texId, dynTex);
                } catch (Exception ignored) { }
            }
            // Entries are added even when null, so the position in iconTextures keeps matching the
            // position in maps.
            iconTextures.add(texId);
        }
    }

    @Override
    public void m_7861_() {
        for (ResourceLocation tex : iconTextures) {
            if (tex != null) {
                Minecraft.m_91087_().m_91097_().m_118513_(tex);
            }
        }
        iconTextures.clear();
        super.m_7861_();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);

        // 标题
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 10, 0xFFD700);
        graphics.m_280653_(this.f_96547_, Component.m_237113_("选择你想玩的地图！"), this.f_96543_ / 2, 22, 0xAAAAAA);

        // Worked layout: with 5 maps on page 1, startIdx is 3, endIdx is 5 and visibleCount is 2.
        // That gives totalW = 2*120 + 20 = 260, and with f_96543_ 400 the cards start at x 70 and
        // 210. With no maps, visibleCount is 0 and no card is drawn.
        int startIdx = page * MAPS_PER_PAGE;
        int endIdx = Math.min(startIdx + MAPS_PER_PAGE, maps.size());
        int visibleCount = endIdx - startIdx;
        int totalW = visibleCount * CARD_W + (visibleCount - 1) * CARD_GAP;
        int startX = (this.f_96543_ - totalW) / 2;
        int cardY = (this.f_96544_ - CARD_H) / 2;

        for (int i = 0; i < visibleCount; i++) {
            int idx = startIdx + i;
            int cardX = startX + i * (CARD_W + CARD_GAP);
            boolean hovered = isInCard(mouseX, mouseY, cardX, cardY);
            this.renderMapCard(graphics, cardX, cardY, maps.get(idx), idx, hovered);
        }

        // 分页按钮
        if (totalPages() > 1) {
            // The right arrow's right edge lines up with the card row's right edge, and the left
            // arrow sits 8 to its left; with f_96543_ 400 and totalW 260, rightBtnX = 200+130-30 =
            // 300 and leftBtnX = 262.
            int navY = cardY + CARD_H + 15;
            int rightBtnX = this.f_96543_ / 2 + totalW / 2 - BTN_W;
            int leftBtnX = rightBtnX - BTN_W - 8;

            // 页码信息到左箭头左侧
            String pageText = (page + 1) + " / " + totalPages();
            int pageTextWidth = this.f_96547_.m_92895_(pageText);
            // The page label is placed from leftBtnX even on the first page, where the left arrow
            // is hidden, so it keeps the slot beside that button.
            graphics.m_280056_(this.f_96547_, pageText, leftBtnX - pageTextWidth - 8, navY + 6, 0xAAAAAA, false);

            if (page > 0) {
                boolean hoverLeft = mouseX >= leftBtnX && mouseX < leftBtnX + BTN_W && mouseY >= navY && mouseY < navY + BTN_H;
                this.renderNavButton(graphics, leftBtnX, navY, "<", hoverLeft);
            }
            if (page < totalPages() - 1) {
                boolean hoverRight = mouseX >= rightBtnX && mouseX < rightBtnX + BTN_W && mouseY >= navY && mouseY < navY + BTN_H;
                this.renderNavButton(graphics, rightBtnX, navY, ">", hoverRight);
            }
        }

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Uses the same glow, border and body layering as the ability cards, with 5-long corner
     * brackets drawn last.
     */
    private void renderMapCard(GuiGraphics g, int x, int y, OpenVoteMapS2CPacket.MapInfo map, int mapIndex, boolean hovered) {
        int accent = 0xFF44AADD;

        if (hovered) {
            g.m_280509_(x - BORDER - 2, y - BORDER - 2, x + CARD_W + BORDER + 2, y + CARD_H + BORDER + 2, (accent & 0x00FFFFFF) | 0x40000000);
        }

        int borderColor = hovered ? accent : 0xFF555555;
        g.m_280509_(x - BORDER, y - BORDER, x + CARD_W + BORDER, y + CARD_H + BORDER, borderColor);

        int bg = hovered ? 0xEE161624 : 0xDD101018;
        g.m_280509_(x, y, x + CARD_W, y + CARD_H, bg);

        // 图标区域
        int iconX = x + 20;
        int iconY = y + 10;
        g.m_280509_(iconX, iconY, iconX + ICON_SIZE, iconY + ICON_SIZE, 0xFF1A1A2A);

        // The size check covers indexes with no entry in iconTextures, which then get the
        // placeholder.
        ResourceLocation tex = mapIndex < iconTextures.size() ? iconTextures.get(mapIndex) : null;
        if (tex != null) {
            g.m_280163_(tex, iconX, iconY, 0.0F, 0.0F, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
        } else {
            g.m_280137_(this.f_96547_, "?", iconX + ICON_SIZE / 2, iconY + ICON_SIZE / 2 - 4, 0xFF888888);
        }

        // A 1-unit accent outline is drawn after the icon, so it sits over the image's edges.
        g.m_280509_(iconX, iconY, iconX + ICON_SIZE, iconY + 1, accent);
        g.m_280509_(iconX, iconY + ICON_SIZE - 1, iconX + ICON_SIZE, iconY + ICON_SIZE, accent);
        g.m_280509_(iconX, iconY, iconX + 1, iconY + ICON_SIZE, accent);
        g.m_280509_(iconX + ICON_SIZE - 1, iconY, iconX + ICON_SIZE, iconY + ICON_SIZE, accent);

        int textY = iconY + ICON_SIZE + 12;
        String name = map.name();
        // Names wider than CARD_W - 8 = 112 lose one character at a time until name plus "..."
        // fits or one character is left; a single character that still overflows is drawn with its
        // ellipsis regardless.
        if (this.f_96547_.m_92895_(name) > CARD_W - 8) {
            while (this.f_96547_.m_92895_(name + "...") > CARD_W - 8 && name.length() > 1) {
                name = name.substring(0, name.length() - 1);
            }
            name = name + "...";
        }
        g.m_280137_(this.f_96547_, name, x + CARD_W / 2, textY, 0xFFFFFF);

        if (hovered) {
            g.m_280137_(this.f_96547_, "点击投票", x + CARD_W / 2, textY + 14, accent);
        }

        int d = 5;
        g.m_280509_(x, y, x + d, y + 1, accent); g.m_280509_(x, y, x + 1, y + d, accent);
        g.m_280509_(x + CARD_W - d, y, x + CARD_W, y + 1, accent); g.m_280509_(x + CARD_W - 1, y, x + CARD_W, y + d, accent);
        g.m_280509_(x, y + CARD_H - 1, x + d, y + CARD_H, accent); g.m_280509_(x, y + CARD_H - d, x + 1, y + CARD_H, accent);
        g.m_280509_(x + CARD_W - d, y + CARD_H - 1, x + CARD_W, y + CARD_H, accent); g.m_280509_(x + CARD_W - 1, y + CARD_H - d, x + CARD_W, y + CARD_H, accent);
    }

    private void renderNavButton(GuiGraphics g, int x, int y, String label, boolean hovered) {
        // A border one unit larger than the button is filled first, and the body covers all of it
        // but a 1-unit ring.
        int bg = hovered ? 0xFF335588 : 0xFF222233;
        int border = hovered ? 0xFF44AADD : 0xFF555555;
        g.m_280509_(x - 1, y - 1, x + BTN_W + 1, y + BTN_H + 1, border);
        g.m_280509_(x, y, x + BTN_W, y + BTN_H, bg);
        g.m_280137_(this.f_96547_, label, x + BTN_W / 2, y + 6, 0xFFFFFF);
    }

    private boolean isInCard(double mouseX, double mouseY, int cardX, int cardY) {
        return mouseX >= cardX - BORDER && mouseX < cardX + CARD_W + BORDER && mouseY >= cardY - BORDER && mouseY < cardY + CARD_H + BORDER;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Repeats the layout math in m_88315_; changing one without the other would make
            // clicks miss the drawn cards.
            int startIdx = page * MAPS_PER_PAGE;
            int endIdx = Math.min(startIdx + MAPS_PER_PAGE, maps.size());
            int visibleCount = endIdx - startIdx;
            int totalW = visibleCount * CARD_W + (visibleCount - 1) * CARD_GAP;
            int startX = (this.f_96543_ - totalW) / 2;
            int cardY = (this.f_96544_ - CARD_H) / 2;

            for (int i = 0; i < visibleCount; i++) {
                int idx = startIdx + i;
                int cardX = startX + i * (CARD_W + CARD_GAP);
                if (isInCard(mouseX, mouseY, cardX, cardY)) {
                    // The vote identifies the map by its name, not by its index.
                    HideAndSeekNetwork.CHANNEL.sendToServer(new VoteMapC2SPacket(maps.get(idx).name()));
                    this.m_7379_();
                    return true;
                }
            }

            if (totalPages() > 1) {
                int navY = cardY + CARD_H + 15;
                int rightBtnX = this.f_96543_ / 2 + totalW / 2 - BTN_W;
                int leftBtnX = rightBtnX - BTN_W - 8;

                // Each arrow responds only under the same page guard that decides whether m_88315_
                // draws it, so page stays within 0 to totalPages() - 1.
                if (page > 0 && mouseX >= leftBtnX && mouseX < leftBtnX + BTN_W && mouseY >= navY && mouseY < navY + BTN_H) {
                    page--;
                    return true;
                }
                if (page < totalPages() - 1 && mouseX >= rightBtnX && mouseX < rightBtnX + BTN_W && mouseY >= navY && mouseY < navY + BTN_H) {
                    page++;
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override public boolean m_7043_() { return false; }
}
