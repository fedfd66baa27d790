/*
 * Client screen for editing hide-and-seek round settings on two pages: a settings page of text
 * fields, and a map page of scrollable, selectable cards whose icons are decoded from PNG bytes.
 * The constructor turns the starting values into cached strings, and every widget rebuild reads
 * them back, so typed input survives page switches, resizes and returns from the block-set
 * screens. onSave pulls the fields into the cache, validates them, sends one
 * UpdateTimingsC2SPacket and closes the screen. Icon textures are loaded when m_7856_ finds none
 * and released in m_7861_.
 */
package com.example.hideandseek.client;

import com.example.hideandseek.network.HideAndSeekNetwork;
import com.example.hideandseek.network.ModifyBlockSetC2SPacket;
import com.example.hideandseek.network.OpenAdminConfigS2CPacket;
import com.example.hideandseek.network.UpdateTimingsC2SPacket;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * One instance serves both pages; switchToPage rebuilds the widgets of this same screen instead of
 * opening another, so the cached strings and the selected map carry over.
 */
@OnlyIn(Dist.CLIENT)
public final class HideAndSeekConfigScreen extends Screen {

    // --- Layout constants ---
    private static final int FIELD_WIDTH = 200;
    private static final int FIELD_HEIGHT = 18;

    // --- Cached values between pages ---
    private String cachedHideSeconds;
    /**
     * Kept as raw text rather than numbers so that invalid or half-typed input survives a rebuild
     * unchanged and is parsed only in onSave.
     */
    private String cachedSeekSeconds;
    private String cachedEndSeconds;
    private String cachedBlockSetName;
    private String cachedRandomCount;
    private String cachedSeekerSpeed;

    // --- Common data ---
    private final Map<String, List<String>> blockSets;
    /**
     * Used as passed, not copied; index i of this list is card i both when drawing and when
     * hit-testing clicks, so its order is the on-screen order.
     */
    private final List<OpenAdminConfigS2CPacket.MapEntry> mapEntries;
    /**
     * Empty string when the constructor got null; the selection starts here and is what onSave
     * sends if no card is clicked.
     */
    private final String initialMapName;
    private int currentPage = 0; // 0 = settings, 1 = map selection

    // --- Page 1 widgets ---
    private EditBox hideSecondsBox;
    private EditBox seekSecondsBox;
    private EditBox endSecondsBox;
    private EditBox blockSetNameBox;
    private EditBox randomCountBox;
    private EditBox seekerSpeedBox;

    // --- Page 2 state ---
    private String selectedMapName;
    /**
     * Pixels scrolled from the top of the card list, clamped by m_6050_ to 0..maxScroll; card i is
     * drawn at y = 22 - offset + i * 56.
     */
    private int mapScrollOffset = 0;
    /**
     * Keyed by map name; a key exists only for icons that decoded, and the missing key is what
     * makes renderMapPage draw the placeholder box.
     */
    private final Map<String, ResourceLocation> mapIconTextures = new HashMap<>();
    /**
     * Kept beside the locations so m_7861_ can close each texture; both maps are filled and
     * cleared together.
     */
    private final Map<String, DynamicTexture> dynamicTextures = new HashMap<>();

    // --- Layout positions ---
    private int rowStep;
    private int startY;

    // Card dimensions
    private static final int CARD_W = 220;
    private static final int CARD_H = 50;
    private static final int ICON_SIZE = 40;
    private static final int CARD_GAP = 6;

    public HideAndSeekConfigScreen(int hideSeconds, int seekSeconds, int endSeconds, String blockSetName, int randomCount,
                                   Map<String, List<String>> blockSets,
                                   List<OpenAdminConfigS2CPacket.MapEntry> mapEntries,
                                   String currentMapName,
                                   float seekerSpeed) {
        super(Component.m_237113_("躲猫猫设置"));
        this.cachedHideSeconds = Integer.toString(hideSeconds);
        this.cachedSeekSeconds = Integer.toString(seekSeconds);
        this.cachedEndSeconds = Integer.toString(endSeconds);
        this.cachedBlockSetName = blockSetName != null ? blockSetName : "";
        this.cachedRandomCount = Integer.toString(randomCount);
        // The initial speed has one decimal place, always with a '.' (the root locale), which
        // isDecimalOrEmpty accepts.
        this.cachedSeekerSpeed = String.format(Locale.ROOT, "%.1f", seekerSpeed);
        // A new LinkedHashMap copies the entries in their original order, so sets added here do
        // not change the caller's map, though the lists inside are shared.
        this.blockSets = blockSets != null ? new LinkedHashMap<>(blockSets) : new LinkedHashMap<>();
        this.mapEntries = mapEntries != null ? mapEntries : Collections.emptyList();
        this.initialMapName = currentMapName != null ? currentMapName : "";
        this.selectedMapName = this.initialMapName;
    }

    /**
     * Decodes each map's PNG bytes into a texture and registers it under a name built from the map
     * name; entries with null or empty bytes are skipped, and any decoding failure skips only that
     * entry.
     */
    private void loadMapIcons() {
        for (OpenAdminConfigS2CPacket.MapEntry entry : mapEntries) {
            if (entry.iconPng() != null && entry.iconPng().length > 0) {
                try {
                    NativeImage img = NativeImage.m_85058_(
                            new ByteArrayInputStream(entry.iconPng()));
                    DynamicTexture tex =
                            new DynamicTexture(img);
                    // The name is lower-cased and every character outside a-z, 0-9 and underscore
                    // becomes an underscore, e.g. "Desert Map" gives has_map_icon_desert_map.
                    ResourceLocation loc =
                            Minecraft.m_91087_().m_91097_().m_118490_(
                                    "has_map_icon_" + entry.name().toLowerCase(Locale.ROOT)
                                            .replaceAll("[^a-z0-9_]", "_"), tex);
                    mapIconTextures.put(entry.name(), loc);
                    dynamicTextures.put(entry.name(), tex);
                } catch (Exception e) {
                    // Corrupt icon, skip
                }
            }
        }
    }

    @Override
    protected void m_7856_() {
        // init runs again on every page switch, on resize and when the screen is shown again after a
        // block-set screen, so old widgets are cleared first to avoid duplicates. Field values
        // survive only through the cached strings. removed() closes the map icons, so they are
        // loaded again here when none are loaded.
        m_169413_();
        // When no icon decodes at all the map stays empty, so decoding is retried on every
        // rebuild.
        if (mapIconTextures.isEmpty()) loadMapIcons();
        if (currentPage == 0) {
            initSettingsPage();
        } else {
            initMapPage();
        }
    }

    private void initSettingsPage() {
        int centerX = f_96543_ / 2;
        int fieldX = centerX - FIELD_WIDTH / 2;

        // Space left after the top margin and bottom button row, split over six rows: height 240
        // gives 182 / 6 = 30, so rowStep 30 and labelGap 12; height 300 gives 40, capped to
        // rowStep 32 with labelGap 14.
        int available = f_96544_ - 24 - 28 - 6;
        rowStep = Math.min(32, available / 6);
        // The gap never drops below 8 so the label text has room above its field even when rows
        // are tight.
        int labelGap = Math.max(8, rowStep - FIELD_HEIGHT);

        startY = 24;
        int y = startY;

        hideSecondsBox = new EditBox(f_96547_, fieldX, y + labelGap, FIELD_WIDTH, FIELD_HEIGHT, Component.m_237113_("躲藏时间"));
        hideSecondsBox.m_94144_(cachedHideSeconds);
        hideSecondsBox.m_94153_(HideAndSeekConfigScreen::isDigitsOrEmpty);
        m_142416_(hideSecondsBox);

        y += rowStep;
        seekSecondsBox = new EditBox(f_96547_, fieldX, y + labelGap, FIELD_WIDTH, FIELD_HEIGHT, Component.m_237113_("寻找时间"));
        seekSecondsBox.m_94144_(cachedSeekSeconds);
        seekSecondsBox.m_94153_(HideAndSeekConfigScreen::isDigitsOrEmpty);
        m_142416_(seekSecondsBox);

        y += rowStep;
        endSecondsBox = new EditBox(f_96547_, fieldX, y + labelGap, FIELD_WIDTH, FIELD_HEIGHT, Component.m_237113_("结束时间"));
        endSecondsBox.m_94144_(cachedEndSeconds);
        endSecondsBox.m_94153_(HideAndSeekConfigScreen::isDigitsOrEmpty);
        m_142416_(endSecondsBox);

        y += rowStep;
        // The name field is narrowed by the button width plus 4 so field and button together span
        // exactly FIELD_WIDTH.
        int browseW = 60;
        blockSetNameBox = new EditBox(f_96547_, fieldX, y + labelGap, FIELD_WIDTH - browseW - 4, FIELD_HEIGHT, Component.m_237113_("方块池"));
        blockSetNameBox.m_94144_(cachedBlockSetName);
        blockSetNameBox.m_94199_(64);
        m_142416_(blockSetNameBox);
        m_142416_(Button.m_253074_(Component.m_237113_("浏览方块"), b -> onBrowseBlocks())
                .m_252987_(fieldX + FIELD_WIDTH - browseW, y + labelGap, browseW, FIELD_HEIGHT).m_253136_());

        y += rowStep;
        randomCountBox = new EditBox(f_96547_, fieldX, y + labelGap, FIELD_WIDTH, FIELD_HEIGHT, Component.m_237113_("随机数量"));
        randomCountBox.m_94144_(cachedRandomCount);
        randomCountBox.m_94153_(HideAndSeekConfigScreen::isDigitsOrEmpty);
        m_142416_(randomCountBox);

        y += rowStep;
        seekerSpeedBox = new EditBox(f_96547_, fieldX, y + labelGap, FIELD_WIDTH, FIELD_HEIGHT, Component.m_237113_("追捕者速度"));
        seekerSpeedBox.m_94144_(cachedSeekerSpeed);
        seekerSpeedBox.m_94153_(HideAndSeekConfigScreen::isDecimalOrEmpty);
        m_142416_(seekerSpeedBox);

        // --- Bottom button row ---
        int btnY = f_96544_ - 26;
        int buttonW = 80;
        int gap = 4;
        // Four 80-wide buttons with three 4-pixel gaps make 332 pixels, so the row starts 166 left
        // of centre.
        int totalW = buttonW * 4 + gap * 3;
        int bx = centerX - totalW / 2;

        m_142416_(Button.m_253074_(Component.m_237113_("保存"), b -> onSave())
                .m_252987_(bx, btnY, buttonW, 20).m_253136_());
        bx += buttonW + gap;
        m_142416_(Button.m_253074_(Component.m_237113_("管理方块集"), b -> onManageBlockSets())
                .m_252987_(bx, btnY, buttonW, 20).m_253136_());
        bx += buttonW + gap;
        m_142416_(Button.m_253074_(Component.m_237113_("地图选择 >>"), b -> switchToPage(1))
                .m_252987_(bx, btnY, buttonW, 20).m_253136_());
        bx += buttonW + gap;
        m_142416_(Button.m_253074_(Component.m_237113_("取消"), b -> onCancel())
                .m_252987_(bx, btnY, buttonW, 20).m_253136_());

        m_264313_(hideSecondsBox);
    }

    /**
     * Only the two buttons are widgets on this page; the cards are drawn in renderMapPage and
     * hit-tested in m_6375_.
     */
    private void initMapPage() {
        int centerX = f_96543_ / 2;
        int btnY = f_96544_ - 26;
        int buttonW = 96;
        int gap = 4;

        // "Back" button
        m_142416_(Button.m_253074_(Component.m_237113_("<< 设置"), b -> switchToPage(0))
                .m_252987_(centerX - buttonW - gap, btnY, buttonW, 20).m_253136_());

        // "Save" button
        m_142416_(Button.m_253074_(Component.m_237113_("保存"), b -> onSave())
                .m_252987_(centerX + gap, btnY, buttonW, 20).m_253136_());
    }

    /**
     * Caching must come before the page changes, because cacheSettingsFields reads the boxes only
     * while currentPage is still 0.
     */
    private void switchToPage(int page) {
        cacheSettingsFields();
        currentPage = page;
        m_7856_();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);

        if (currentPage == 0) {
            renderSettingsPage(graphics, mouseX, mouseY);
        } else {
            renderMapPage(graphics, mouseX, mouseY);
        }

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void renderSettingsPage(GuiGraphics graphics, int mouseX, int mouseY) {
        String pageTitle = "躲猫猫设置 (1/2)";
        graphics.m_280137_(f_96547_, pageTitle, f_96543_ / 2, 6, 0xFFFFFF);

        int fieldLabelX = f_96543_ / 2 - FIELD_WIDTH / 2;
        int y = startY;
        graphics.m_280056_(f_96547_, "躲藏时间（秒）", fieldLabelX, y, 0xE0E0E0, false);
        y += rowStep;
        graphics.m_280056_(f_96547_, "寻找时间（秒）", fieldLabelX, y, 0xE0E0E0, false);
        y += rowStep;
        graphics.m_280056_(f_96547_, "结束时间（秒）", fieldLabelX, y, 0xE0E0E0, false);
        y += rowStep;
        graphics.m_280056_(f_96547_, "方块池（名称，留空=全方块）", fieldLabelX, y, 0xE0E0E0, false);
        y += rowStep;
        graphics.m_280056_(f_96547_, "随机抽取数量", fieldLabelX, y, 0xE0E0E0, false);
        y += rowStep;
        graphics.m_280056_(f_96547_, "追捕者移动速度（1.0=正常）", fieldLabelX, y, 0xE0E0E0, false);
    }

    /**
     * Draws the visible cards clipped to the list area, then a scroll bar beside the list when the
     * cards are taller than it.
     */
    private void renderMapPage(GuiGraphics graphics, int mouseX, int mouseY) {
        // Header
        String pageTitle = "地图选择 (2/2)";
        graphics.m_280137_(f_96547_, pageTitle, f_96543_ / 2, 6, 0xFFFFFF);

        if (mapEntries.isEmpty()) {
            graphics.m_280137_(f_96547_, "没有可用地图", f_96543_ / 2, f_96544_ / 2, 0xAAAAAA);
            return;
        }

        // The list spans from 22 down to 34 above the bottom; at height 240 that is 22..206, 184
        // pixels tall.
        int centerX = f_96543_ / 2;
        int listTop = 22;
        int listBottom = f_96544_ - 34;
        int listHeight = listBottom - listTop;

        int cardX = centerX - CARD_W / 2;
        int cardY;

        // Scissor for card area
        graphics.m_280588_(cardX - 2, listTop, cardX + CARD_W + 2, listBottom);

        int y = listTop - mapScrollOffset;
        for (int i = 0; i < mapEntries.size(); i++) {
            OpenAdminConfigS2CPacket.MapEntry entry = mapEntries.get(i);
            cardY = y + i * (CARD_H + CARD_GAP);
            // Cards wholly above or below the list are skipped; partly visible ones are drawn and
            // the clipping trims them.
            if (cardY + CARD_H < listTop || cardY > listBottom) continue;

            boolean isSelected = entry.name().equals(selectedMapName);
            boolean isHovered = mouseX >= cardX && mouseX <= cardX + CARD_W && mouseY >= cardY && mouseY <= cardY + CARD_H;

            // Selection takes precedence over hover for the card background.
            int bgColor = isSelected ? 0xFF2060A0 : (isHovered ? 0xFF404040 : 0xFF303030);
            graphics.m_280509_(cardX, cardY, cardX + CARD_W, cardY + CARD_H, bgColor);

            int borderColor = isSelected ? 0xFF40A0FF : 0xFF555555;
            graphics.m_280637_(cardX, cardY, CARD_W, CARD_H, borderColor);

            // Icon
            int iconX = cardX + 4;
            int iconY = cardY + 5;
            ResourceLocation iconLoc = mapIconTextures.get(entry.name());
            if (iconLoc != null) {
                graphics.m_280163_(iconLoc, iconX, iconY, 0, 0, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
            } else {
                graphics.m_280509_(iconX, iconY, iconX + ICON_SIZE, iconY + ICON_SIZE, 0xFF1A1A1A);
                graphics.m_280637_(iconX, iconY, ICON_SIZE, ICON_SIZE, 0xFF555555);
                graphics.m_280137_(f_96547_, "?", iconX + ICON_SIZE / 2, iconY + ICON_SIZE / 2 - 4, 0xFF888888);
            }

            // Name & info
            int textX = iconX + ICON_SIZE + 8;
            graphics.m_280056_(f_96547_, entry.name(), textX, cardY + 8, 0xFFFFFF, false);
            if (isSelected) {
                graphics.m_280056_(f_96547_, "\u2714 当前选择", textX, cardY + 22, 0xFF40FF40, false);
            }
            String infoHint = "地图模板";
            graphics.m_280056_(f_96547_, infoHint, textX, cardY + CARD_H - 14, 0xFF888888, false);
        }

        // Clipping is ended before the scroll bar, which sits just right of the clipped strip.
        graphics.m_280618_(); // disable scissor

        // Scroll indicator
        int totalContentH = mapEntries.size() * (CARD_H + CARD_GAP) - CARD_GAP;
        if (totalContentH > listHeight) {
            int scrollBarH = Math.max(20, listHeight * listHeight / totalContentH);
            int maxScroll = totalContentH - listHeight;
            // With 274 of content in 184 rows, maxScroll is 90 and the bar 123 tall; offset 45
            // puts it at 22 + 0.5 * 61 = 52. maxScroll is positive here because this branch needs
            // content taller than the list.
            int scrollBarY = listTop + (int) ((float) mapScrollOffset / maxScroll * (listHeight - scrollBarH));
            graphics.m_280509_(cardX + CARD_W + 3, scrollBarY, cardX + CARD_W + 6, scrollBarY + scrollBarH, 0xFF888888);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Left clicks on the map page are tested against the same card geometry renderMapPage
        // uses; changing one without the other misaligns clicks.
        if (currentPage == 1 && button == 0) {
            int centerX = f_96543_ / 2;
            int cardX = centerX - CARD_W / 2;
            int listTop = 22;
            int listBottom = f_96544_ - 34;

            for (int i = 0; i < mapEntries.size(); i++) {
                int cardY = listTop - mapScrollOffset + i * (CARD_H + CARD_GAP);
                // The list-bounds check stops clicks on the header or button row from selecting a
                // card scrolled out under them.
                if (mouseX >= cardX && mouseX <= cardX + CARD_W && mouseY >= cardY && mouseY <= cardY + CARD_H
                        && mouseY >= listTop && mouseY <= listBottom) {
                    selectedMapName = mapEntries.get(i).name();
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (currentPage == 1) {
            int listTop = 22;
            int listBottom = f_96544_ - 34;
            int listHeight = listBottom - listTop;
            int totalContentH = mapEntries.size() * (CARD_H + CARD_GAP) - CARD_GAP;
            int maxScroll = Math.max(0, totalContentH - listHeight);
            // Each wheel notch moves 20 pixels; scrolling up at offset 0 stays 0, and with no
            // overflow maxScroll is 0 so the list never moves.
            mapScrollOffset = (int) Math.max(0, Math.min(maxScroll, mapScrollOffset - delta * 20));
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    /**
     * Works from the cached strings, so it gives the same result from either page.
     */
    private void onSave() {
        cacheSettingsFields();

        Integer hideSeconds = parsePositiveInt(cachedHideSeconds);
        Integer seekSeconds = parsePositiveInt(cachedSeekSeconds);
        Integer endSeconds = parsePositiveInt(cachedEndSeconds);
        Integer randomCount = parsePositiveInt(cachedRandomCount);
        String blockSetName = cachedBlockSetName.trim();
        Float seekerSpeed = parsePositiveFloat(cachedSeekerSpeed);

        // The three times are checked together and share one message; count and speed are then
        // checked in that order, and the first failure returns without sending anything.
        if (hideSeconds != null && seekSeconds != null && endSeconds != null) {
            if (randomCount == null) {
                sendClientMessage("随机数量必须是正整数。");
                return;
            }
            if (seekerSpeed == null) {
                sendClientMessage("追捕者速度必须是正数。");
                return;
            }
            // Sends an empty name when no map is selected.
            String mapName = selectedMapName != null ? selectedMapName : "";
            HideAndSeekNetwork.CHANNEL.sendToServer(
                    new UpdateTimingsC2SPacket(hideSeconds, seekSeconds, endSeconds, blockSetName, randomCount, mapName, seekerSpeed));
            // The screen closes only after the packet is sent; on any validation failure it stays
            // open with the input intact.
            onCancel();
        } else {
            sendClientMessage("请输入正整数秒数。");
        }
    }

    /** Caches the settings page's fields, which the next init or save reads back. */
    private void cacheSettingsFields() {
        // On the map page the boxes belong to the page not shown and the cache already holds their
        // last values, so nothing is read.
        if (currentPage == 0) {
            if (hideSecondsBox != null) cachedHideSeconds = hideSecondsBox.m_94155_();
            if (seekSecondsBox != null) cachedSeekSeconds = seekSecondsBox.m_94155_();
            if (endSecondsBox != null) cachedEndSeconds = endSecondsBox.m_94155_();
            if (blockSetNameBox != null) cachedBlockSetName = blockSetNameBox.m_94155_();
            if (randomCountBox != null) cachedRandomCount = randomCountBox.m_94155_();
            if (seekerSpeedBox != null) cachedSeekerSpeed = seekerSpeedBox.m_94155_();
        }
    }

    private void onManageBlockSets() {
        cacheSettingsFields();
        // This screen is passed as the parent along with its blockSets map, so returning shows it
        // again and m_7856_ rebuilds from the cache.
        Minecraft.m_91087_().m_91152_(new BlockSetManageScreen(this, blockSets));
    }

    private void onBrowseBlocks() {
        cacheSettingsFields();
        // The name is trimmed, so a name of only spaces counts as empty and nothing is created.
        String setName = blockSetNameBox.m_94155_().trim();
        if (setName.isEmpty()) {
            sendClientMessage("请先输入方块集名称。");
            return;
        }
        // An unknown name is added locally with an empty list and a CREATE packet is sent, so the
        // browser opens on a set that exists on both sides.
        if (!blockSets.containsKey(setName)) {
            blockSets.put(setName, new ArrayList<>());
            HideAndSeekNetwork.CHANNEL.sendToServer(
                    new ModifyBlockSetC2SPacket(ModifyBlockSetC2SPacket.Action.CREATE, setName, ""));
        }
        // The browser's parent is a management screen whose own parent is this screen, so backing
        // out passes through block-set management before returning here.
        Minecraft.m_91087_().m_91152_(
                new BlockBrowserScreen(new BlockSetManageScreen(this, blockSets), blockSets, setName));
    }

    private void onCancel() {
        // Setting no screen closes this one; onSave also uses this after sending.
        Minecraft.m_91087_().m_91152_(null);
    }

    @Override
    public void m_7861_() {
        super.m_7861_();
        // Closing the textures and then clearing both maps leaves mapIconTextures empty, which
        // makes the next m_7856_ decode the icons again.
        for (DynamicTexture tex : dynamicTextures.values()) {
            tex.close();
        }
        dynamicTextures.clear();
        mapIconTextures.clear();
    }

    private void sendClientMessage(String text) {
        Minecraft minecraft = Minecraft.m_91087_();
        // With no player the message is dropped silently.
        if (minecraft.f_91074_ != null) {
            minecraft.f_91074_.m_5661_(Component.m_237113_("[HideAndSeek] " + text), false);
        }
    }

    /**
     * Used as the input filter for the integer fields; accepting empty lets the user clear a
     * field, and onSave then rejects the blank value.
     */
    static boolean isDigitsOrEmpty(String value) {
        if (value == null || value.isEmpty()) return true;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < '0' || c > '9') return false;
        }
        return true;
    }

    /**
     * Returns null for blank, zero, negative or unparsable text; "0" gives null, and "99999999999"
     * passes the digit filter but overflows int, throws, and gives null.
     */
    static Integer parsePositiveInt(String value) {
        if (value == null || value.isBlank()) return null;
        try {
            int parsed = Integer.parseInt(value.trim());
            return parsed > 0 ? parsed : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Filter for the speed field: digits with at most one dot; "1.5" passes, "1..5" and "-1" are
     * refused. A lone "." passes here but fails parsePositiveFloat.
     */
    static boolean isDecimalOrEmpty(String value) {
        if (value == null || value.isEmpty()) return true;
        boolean hasDot = false;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '.') {
                if (hasDot) return false;
                hasDot = true;
            } else if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null for blank, non-positive or unparsable text; "." throws and gives null, "0.0"
     * gives null, "1.5" gives 1.5.
     */
    static Float parsePositiveFloat(String value) {
        if (value == null || value.isBlank()) return null;
        try {
            float parsed = Float.parseFloat(value.trim());
            return parsed > 0 ? parsed : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
