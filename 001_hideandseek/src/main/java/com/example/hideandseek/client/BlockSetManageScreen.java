package com.example.hideandseek.client;

import com.example.hideandseek.network.HideAndSeekNetwork;
import com.example.hideandseek.network.ModifyBlockSetC2SPacket;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Paged list of the block sets with edit and delete buttons, plus a box to create a new set. It
 * edits the map it is given in place (the one the settings screen holds) and tells the server
 * about each change.
 */
@OnlyIn(Dist.CLIENT)
public final class BlockSetManageScreen extends Screen {

    /**
     * Rows are 24 px apart and the buttons are 20 px tall, which leaves a 4 px gap. Render fills
     * each row from rowY - 1 to rowY + 21.
     */
    private static final int ROW_HEIGHT = 24;
    private static final int ROW_BUTTON_W = 44;
    private static final int LIST_TOP = 24;
    private static final int MAX_LIST_WIDTH = 300;
    private static final int NAV_W = 60;

    private final Screen parent;
    /** Same map the settings screen holds; edits here are visible there. */
    private final Map<String, List<String>> blockSets;

    private EditBox newSetBox;
    /** Set names on the current page, in the order the rows are laid out. */
    private final List<String> pageNames = new ArrayList<>();
    private int page = 0;
    private int rowsPerPage = 1;
    private int listX;
    private int listWidth;

    /**
     * A null map is replaced by a fresh empty map. Edits made then are not shared with any other
     * screen.
     */
    public BlockSetManageScreen(Screen parent, Map<String, List<String>> blockSets) {
        super(Component.m_237113_("管理方块集"));
        this.parent = parent;
        this.blockSets = blockSets != null ? blockSets : new LinkedHashMap<>();
    }

    /**
     * rowsPerPage never drops below 1, so this never divides by zero. Example: 5 sets at 4 rows
     * per page gives (5 + 3) / 4 = 2 pages.
     */
    private int totalPages() {
        // Ceiling division with a floor of 1, so an empty map still has one page.
        return Math.max(1, (blockSets.size() + rowsPerPage - 1) / rowsPerPage);
    }

    @Override
    protected void m_7856_() {
        // Runs again on resize and after every change, so old widgets are cleared first. The
        // typed name is carried over from the previous box.
        String typed = newSetBox != null ? newSetBox.m_94155_() : "";
        m_169413_();

        int centerX = f_96543_ / 2;
        // The list is at most 300 px wide and otherwise keeps 10 px clear on each side.
        listWidth = Math.min(MAX_LIST_WIDTH, f_96543_ - 20);
        listX = centerX - listWidth / 2;

        // The bottom 62 px hold the page label, the create row and the back row.
        int listBottom = f_96544_ - 62;
        // Example: f_96544_ = 240 gives listBottom 178 and (178 - 24) / 24 = 6 rows. The floor of
        // 1 keeps totalPages from dividing by zero on tiny screens.
        rowsPerPage = Math.max(1, (listBottom - LIST_TOP) / ROW_HEIGHT);
        // rowsPerPage must be set before this clamp. The clamp pulls page back after a resize or a
        // delete shrinks the page count, and it turns the Integer.MAX_VALUE from onCreate into the
        // last page.
        page = Math.max(0, Math.min(page, totalPages() - 1));

        // Pages follow the map's own iteration order, so the same map always pages the same way.
        List<String> names = new ArrayList<>(blockSets.keySet());
        pageNames.clear();
        int start = page * rowsPerPage;
        // The upper bound stops at the map size, so the last page may hold fewer rows.
        for (int i = start; i < Math.min(start + rowsPerPage, names.size()); i++) {
            pageNames.add(names.get(i));
        }

        // One row per set: name and count are drawn in render, the two buttons sit at the right.
        for (int i = 0; i < pageNames.size(); i++) {
            // Each lambda captures its own row's name, so a button acts on that set even after the
            // page changes.
            String name = pageNames.get(i);
            int rowY = LIST_TOP + i * ROW_HEIGHT;
            // With 44 px buttons, edit starts 94 px from the right edge. The count text drawn in
            // render ends 98 px from it.
            int deleteX = listX + listWidth - ROW_BUTTON_W - 2;
            int editX = deleteX - ROW_BUTTON_W - 4;
            m_142416_(Button.m_253074_(Component.m_237113_("编辑"), b -> onEdit(name))
                    .m_252987_(editX, rowY, ROW_BUTTON_W, 20).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_("删除"), b -> onDelete(name))
                    .m_252987_(deleteX, rowY, ROW_BUTTON_W, 20).m_253136_());
        }

        // --- Create row ---
        int createY = f_96544_ - 50;
        int createW = 60;
        newSetBox = new EditBox(f_96547_, listX, createY, listWidth - createW - 4, 20, Component.m_237113_("新方块集名称"));
        newSetBox.m_94199_(64);
        newSetBox.m_257771_(Component.m_237113_("输入新方块集名称..."));
        newSetBox.m_94144_(typed);
        m_142416_(newSetBox);
        m_142416_(Button.m_253074_(Component.m_237113_("创建"), b -> onCreate())
                .m_252987_(listX + listWidth - createW, createY, createW, 20).m_253136_());

        // --- Bottom row: previous page, back, next page ---
        int btnY = f_96544_ - 26;
        int backW = 80;
        m_142416_(Button.m_253074_(Component.m_237113_("返回"), b -> m_7379_())
                .m_252987_(centerX - backW / 2, btnY, backW, 20).m_253136_());
        // Page buttons appear only where there is a page to go to.
        if (page > 0) {
            m_142416_(Button.m_253074_(Component.m_237113_("< 上一页"), b -> changePage(-1))
                    .m_252987_(centerX - backW / 2 - 4 - NAV_W, btnY, NAV_W, 20).m_253136_());
        }
        if (page < totalPages() - 1) {
            m_142416_(Button.m_253074_(Component.m_237113_("下一页 >"), b -> changePage(1))
                    .m_252987_(centerX + backW / 2 + 4, btnY, NAV_W, 20).m_253136_());
        }
    }

    private void changePage(int delta) {
        // Clamped at both ends, then the widgets are rebuilt for the new page.
        page = Math.max(0, Math.min(totalPages() - 1, page + delta));
        m_7856_();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);

        graphics.m_280137_(f_96547_, "管理方块集", f_96543_ / 2, 8, 0xFFFFFF);

        if (pageNames.isEmpty()) {
            graphics.m_280137_(f_96547_, "还没有方块集，在下方输入名称创建。", f_96543_ / 2, LIST_TOP + 8, 0xAAAAAA);
        }

        // Text must stay left of the edit button, which starts two button widths from the right.
        int textMaxW = listWidth - 2 * ROW_BUTTON_W - 16;
        for (int i = 0; i < pageNames.size(); i++) {
            String name = pageNames.get(i);
            int rowY = LIST_TOP + i * ROW_HEIGHT;
            graphics.m_280509_(listX, rowY - 1, listX + listWidth, rowY + 21, 0x60222222);

            // getOrDefault shows a count of 0 if the name has left the map since the page was
            // built.
            int count = blockSets.getOrDefault(name, List.of()).size();
            String countText = count + " 个方块";
            int countW = f_96547_.m_92895_(countText);
            String shown = name;
            // Long names are cut one character at a time until name + "..." fits beside the count.
            if (f_96547_.m_92895_(shown) > textMaxW - countW - 8) {
                // The loop stops at one character, so a very narrow list still shows one character
                // plus "...", even if that overflows.
                while (f_96547_.m_92895_(shown + "...") > textMaxW - countW - 8 && shown.length() > 1) {
                    shown = shown.substring(0, shown.length() - 1);
                }
                shown = shown + "...";
            }
            graphics.m_280056_(f_96547_, shown, listX + 6, rowY + 6, 0xFFFFFF, false);
            graphics.m_280056_(f_96547_, countText, listX + 6 + textMaxW - countW, rowY + 6, 0x888888, false);
        }

        if (totalPages() > 1) {
            String pageText = (page + 1) + " / " + totalPages();
            // Drawn at f_96544_ - 62, which is where the list area ends.
            graphics.m_280137_(f_96547_, pageText, f_96543_ / 2, f_96544_ - 62, 0xAAAAAA);
        }

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void onEdit(String name) {
        // This screen and the same map are passed on, so changes made there appear in this list.
        Minecraft.m_91087_().m_91152_(new BlockBrowserScreen(this, blockSets, name));
    }

    private void onDelete(String name) {
        // The local map changes first so the list updates at once, then the server is told.
        blockSets.remove(name);
        HideAndSeekNetwork.CHANNEL.sendToServer(
                new ModifyBlockSetC2SPacket(ModifyBlockSetC2SPacket.Action.DELETE, name, ""));
        m_7856_();
    }

    private void onCreate() {
        // A name of only spaces counts as empty. The trimmed name is both the key checked and the
        // name sent.
        String name = newSetBox.m_94155_().trim();
        if (name.isEmpty()) {
            sendClientMessage("请输入方块集名称。");
            return;
        }
        // The duplicate check is exact and case-sensitive.
        if (blockSets.containsKey(name)) {
            sendClientMessage("方块集 '" + name + "' 已存在。");
            return;
        }
        // The local map changes before the CREATE packet is sent, so the new row appears at once.
        blockSets.put(name, new ArrayList<>());
        HideAndSeekNetwork.CHANNEL.sendToServer(
                new ModifyBlockSetC2SPacket(ModifyBlockSetC2SPacket.Action.CREATE, name, ""));
        newSetBox.m_94144_("");
        // New sets are appended, so the last page shows the one just created.
        page = Integer.MAX_VALUE;
        m_7856_();
    }

    @Override
    public void m_7379_() {
        // Closing returns to the settings screen instead of leaving the GUI.
        Minecraft.m_91087_().m_91152_(parent);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private void sendClientMessage(String text) {
        Minecraft minecraft = Minecraft.m_91087_();
        // The message is dropped when f_91074_ is null.
        if (minecraft.f_91074_ != null) {
            minecraft.f_91074_.m_5661_(Component.m_237113_("[HideAndSeek] " + text), false);
        }
    }
}
