/*
 * Client screen that lists every registry block whose default state has a full-cube shape as a
 * scrollable grid of small rotated 3D icons, filtered by a search box on id or display name.
 * Clicking a cell toggles that block id in the chosen set's list inside the map it was given, then
 * sends a matching add or remove packet to the server. The local list is changed at once, without
 * waiting for a reply. Drawing, clicking and scrolling each recompute the same grid layout (38 px
 * top, 30 px bottom margin, 32 px cells), so those three must change together.
 */
package com.example.hideandseek.client;

import com.example.hideandseek.network.HideAndSeekNetwork;
import com.example.hideandseek.network.ModifyBlockSetC2SPacket;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.model.data.ModelData;

@OnlyIn(Dist.CLIENT)
public final class BlockBrowserScreen extends Screen {

    /**
     * Side length of each square grid cell in pixels; it also sets the icon scale and the column
     * count.
     */
    private static final int CELL_SIZE = 32;
    private static final int PADDING = 6;

    private final BlockSetManageScreen parentScreen;
    /**
     * Stored as given, not copied; toggles change its lists in place, so whoever holds the same
     * map sees the changes.
     */
    private final Map<String, List<String>> blockSets;
    private final String selectedSet;

    private EditBox searchBox;
    /**
     * Built on the first layout only; the null check keeps it for later calls.
     */
    private List<BlockEntry> allBlocks;
    /**
     * Current search result; scrollOffset indexes into this list, and scrolling moves it by whole
     * rows.
     */
    private List<BlockEntry> filteredBlocks;
    private int scrollOffset = 0;
    /**
     * Recomputed from screen width on each layout, never below 1.
     */
    private int columns;

    private record BlockEntry(String id, Block block, BlockState state) {}

    public BlockBrowserScreen(BlockSetManageScreen parent,
            Map<String, List<String>> blockSets, String selectedSet) {
        super(Component.m_237113_("\u9009\u62e9\u65b9\u5757"));
        this.parentScreen = parent;
        this.blockSets = blockSets;
        this.selectedSet = selectedSet;
    }

    @Override
    protected void m_7856_() {
        // Collect all blocks with a full-cube shape (only once)
        if (allBlocks == null) {
            allBlocks = new ArrayList<>();
            for (Block block : BuiltInRegistries.f_256975_) {
                BlockState state = block.m_49966_();
                try {
                    // The shape is taken from the default state at the origin of an empty block
                    // getter, so each block is judged as if it stood alone.
                    if (Block.m_49916_(state.m_60808_(EmptyBlockGetter.INSTANCE, BlockPos.f_121853_))) {
                        // The registry key becomes the id string in namespace:path form, for
                        // example minecraft:stone; the search and set membership both use this
                        // string.
                        ResourceLocation rl = BuiltInRegistries.f_256975_.m_7981_(block);
                        allBlocks.add(new BlockEntry(rl.toString(), block, state));
                    }
                } catch (Exception ignored) {}
            }
        }

        // Width is the screen width minus 20, capped at 300, and centred: on a 427-wide screen the
        // box is 300 wide and starts at x 63.
        int searchWidth = Math.min(this.f_96543_ - 20, 300);
        searchBox = new EditBox(this.f_96547_,
                this.f_96543_ / 2 - searchWidth / 2, 16, searchWidth, 16,
                Component.m_237113_("\u641c\u7d22"));
        searchBox.m_94199_(128);
        searchBox.m_257771_(Component.m_237113_("\u8f93\u5165\u65b9\u5757\u540d\u79f0\u6216ID\u641c\u7d22..."));
        // Every text change refilters and returns to the first row, so the offset cannot point
        // past a shorter result list.
        searchBox.m_94151_(text -> {
            updateFilter();
            scrollOffset = 0;
        });
        this.m_142416_(searchBox);

        this.m_142416_(Button.m_253074_(
                Component.m_237113_("\u5b8c\u6210"), btn -> m_7379_())
                .m_252987_(this.f_96543_ / 2 - 40, this.f_96544_ - 24, 80, 20)
                .m_253136_());

        // Columns that fit between the two side paddings: width 427 gives (427 - 12) / 32 = 12
        // columns.
        columns = Math.max(1, (this.f_96543_ - PADDING * 2) / CELL_SIZE);
        // Fills filteredBlocks before the first frame, since drawing, clicks and scrolling read it
        // without a null check.
        updateFilter();
    }

    private void updateFilter() {
        // Matching is trimmed and case-insensitive; an empty query gives a fresh copy of the whole
        // list.
        String query = searchBox.m_94155_().trim().toLowerCase();
        if (query.isEmpty()) {
            filteredBlocks = new ArrayList<>(allBlocks);
        } else {
            filteredBlocks = allBlocks.stream()
                    .filter(e -> e.id.toLowerCase().contains(query)
                            || e.block.m_49954_().getString().toLowerCase().contains(query))
                    .collect(Collectors.toList());
        }
    }

    /**
     * Rebuilt each frame as a hash set so each cell's membership check is a constant-time lookup;
     * a set missing from the map counts as empty.
     */
    private Set<String> selectedBlockIds() {
        List<String> list = blockSets.get(selectedSet);
        return list == null ? Set.of() : new HashSet<>(list);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);

        // A set name missing from the map shows a count of 0.
        int selectedCount = blockSets.getOrDefault(selectedSet, List.of()).size();
        graphics.m_280137_(this.f_96547_,
                this.f_96539_.getString() + " - " + selectedSet + " (\u5df2\u9009 " + selectedCount + " \u4e2a)",
                this.f_96543_ / 2, 4, 0xFFFFFF);

        // The grid runs from y 38 to 30 px above the bottom: on a 240-high screen that is 172 px,
        // or 5 full rows, so 60 cells with 12 columns.
        int gridStartY = 38;
        int gridHeight = this.f_96544_ - gridStartY - 30;
        int maxRows = gridHeight / CELL_SIZE;
        int maxVisible = maxRows * columns;
        Set<String> selected = selectedBlockIds();

        // Only the visible window starting at scrollOffset is drawn, stopping early at the end of
        // the list; i is the cell position on screen.
        for (int i = 0; i < maxVisible && (i + scrollOffset) < filteredBlocks.size(); i++) {
            BlockEntry entry = filteredBlocks.get(i + scrollOffset);
            int col = i % columns;
            int row = i / columns;
            int cellX = PADDING + col * CELL_SIZE;
            int cellY = gridStartY + row * CELL_SIZE;

            boolean inSet = selected.contains(entry.id);
            boolean hovered = mouseX >= cellX && mouseX < cellX + CELL_SIZE
                    && mouseY >= cellY && mouseY < cellY + CELL_SIZE;

            // Cell background
            int bg = inSet ? 0x80006600 : 0x60222222;
            // Hovering brightens the cell, with a different shade when the block is already in the
            // set.
            if (hovered) {
                bg = inSet ? 0xA0008800 : 0x80335588;
            }
            graphics.m_280509_(cellX, cellY, cellX + CELL_SIZE - 1, cellY + CELL_SIZE - 1, bg);

            // Green border for blocks in the set
            if (inSet) {
                int bc = 0xFF00CC00;
                graphics.m_280509_(cellX, cellY, cellX + CELL_SIZE - 1, cellY + 1, bc);
                graphics.m_280509_(cellX, cellY + CELL_SIZE - 2, cellX + CELL_SIZE - 1, cellY + CELL_SIZE - 1, bc);
                graphics.m_280509_(cellX, cellY, cellX + 1, cellY + CELL_SIZE - 1, bc);
                graphics.m_280509_(cellX + CELL_SIZE - 2, cellY, cellX + CELL_SIZE - 1, cellY + CELL_SIZE - 1, bc);
            }

            // Render mini block
            renderMiniBlock(graphics, entry.state, cellX, cellY);

            // Tooltip
            if (hovered) {
                // Cells never overlap, so at most one tooltip is drawn per frame; its last line
                // depends on whether clicking will add or remove.
                List<Component> tooltip = new ArrayList<>();
                tooltip.add(Component.m_237113_(entry.id));
                tooltip.add(entry.block.m_49954_());
                if (inSet) {
                    tooltip.add(Component.m_237113_("\u00a7a\u2714 \u5df2\u6dfb\u52a0 (\u70b9\u51fb\u79fb\u9664)"));
                } else {
                    tooltip.add(Component.m_237113_("\u00a77\u70b9\u51fb\u6dfb\u52a0"));
                }
                graphics.m_280677_(this.f_96547_, tooltip, Optional.empty(), mouseX, mouseY);
            }
        }

        // Scrollbar
        if (filteredBlocks.size() > maxVisible) {
            // Ceiling division: 100 blocks in 12 columns take 9 rows.
            int totalRows = (filteredBlocks.size() + columns - 1) / columns;
            int scrollRows = scrollOffset / Math.max(1, columns);
            // The thumb takes the visible share of the track, at least 10 px: 172 * 5 / 9 = 95.
            int barHeight = Math.max(10, gridHeight * maxRows / totalRows);
            // The thumb reaches the bottom at the last offset, totalRows - maxRows rows down.
            int barY = gridStartY + (int) ((gridHeight - barHeight) * ((float) scrollRows / Math.max(1, totalRows - maxRows)));
            graphics.m_280509_(this.f_96543_ - PADDING, gridStartY, this.f_96543_ - 2,
                    gridStartY + gridHeight, 0x40FFFFFF);
            graphics.m_280509_(this.f_96543_ - PADDING, barY, this.f_96543_ - 2,
                    barY + barHeight, 0xA0FFFFFF);
        }

        // Block count
        graphics.m_280056_(this.f_96547_,
                filteredBlocks.size() + " \u4e2a\u65b9\u5757", PADDING, gridStartY - 10, 0x888888, false);

        // The parent call comes last, so the search box and button are drawn over the grid.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void renderMiniBlock(GuiGraphics graphics, BlockState state, int cellX, int cellY) {
        PoseStack pose = graphics.m_280168_();
        pose.m_85836_();
        // The centre point is the cell middle, 2 px lower: a cell at (6, 38) gives (22, 56).
        float cx = cellX + CELL_SIZE / 2f;
        float cy = cellY + CELL_SIZE / 2f + 2;
        pose.m_252880_(cx, cy, 100.0f);
        // That is 11.2 px per block unit with 32 px cells; the negative factor mirrors the second
        // axis.
        float scale = CELL_SIZE * 0.35f;
        pose.m_85841_(scale, -scale, scale);
        pose.m_252781_(Axis.f_252529_.m_252977_(30.0f));
        pose.m_252781_(Axis.f_252436_.m_252977_(45.0f));
        // Applied after the rotations, this shift makes the unit block turn about its own centre
        // rather than a corner.
        pose.m_252880_(-0.5f, -0.5f, -0.5f);

        Minecraft mc = Minecraft.m_91087_();
        BlockRenderDispatcher dispatcher = mc.m_91289_();
        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();
        dispatcher.renderSingleBlock(state, pose, bufferSource,
                15728880, OverlayTexture.f_118083_, ModelData.EMPTY, null);
        bufferSource.m_109911_();
        pose.m_85849_();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Left button only; the hit test repeats the drawing layout, so a click maps to the same
        // entry drawn under the cursor.
        if (button == 0) {
            int gridStartY = 38;
            int gridHeight = this.f_96544_ - gridStartY - 30;
            int maxRows = gridHeight / CELL_SIZE;
            int maxVisible = maxRows * columns;

            for (int i = 0; i < maxVisible && (i + scrollOffset) < filteredBlocks.size(); i++) {
                int col = i % columns;
                int row = i / columns;
                int cellX = PADDING + col * CELL_SIZE;
                int cellY = gridStartY + row * CELL_SIZE;

                if (mouseX >= cellX && mouseX < cellX + CELL_SIZE
                        && mouseY >= cellY && mouseY < cellY + CELL_SIZE) {
                    toggleBlock(filteredBlocks.get(i + scrollOffset));
                    // The click is consumed here; clicks outside the cells fall through to the
                    // parent handler, which reaches the search box and button.
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * The local list is changed first, so the next frame shows the result, and then the server is
     * told; an unknown set name does nothing and sends no packet.
     */
    private void toggleBlock(BlockEntry entry) {
        List<String> blocks = blockSets.get(selectedSet);
        if (blocks == null) return;

        if (blocks.contains(entry.id)) {
            blocks.remove(entry.id);
            HideAndSeekNetwork.CHANNEL.sendToServer(
                    new ModifyBlockSetC2SPacket(ModifyBlockSetC2SPacket.Action.REMOVE_BLOCK,
                            selectedSet, entry.id));
        } else {
            blocks.add(entry.id);
            HideAndSeekNetwork.CHANNEL.sendToServer(
                    new ModifyBlockSetC2SPacket(ModifyBlockSetC2SPacket.Action.ADD_BLOCK,
                            selectedSet, entry.id));
        }
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        int gridStartY = 38;
        int gridHeight = this.f_96544_ - gridStartY - 30;
        int maxRows = gridHeight / CELL_SIZE;
        int maxVisible = maxRows * columns;
        // The largest offset is rounded up to a full row so the last partial row can be reached:
        // 100 blocks with 60 visible gives 40, rounded up to 48 with 12 columns.
        int maxOffset = Math.max(0, filteredBlocks.size() - maxVisible);
        maxOffset = ((maxOffset + columns - 1) / columns) * columns;
        // The cast applies to delta before the multiply, so a positive delta moves back one row
        // per whole unit, and a fractional delta below 1 moves nothing; the result is clamped to
        // 0..maxOffset.
        scrollOffset = Math.max(0, Math.min(maxOffset, scrollOffset - (int) delta * columns));
        return true;
    }

    @Override
    public void m_7379_() {
        // Goes back to the screen that opened this one.
        Minecraft.m_91087_().m_91152_(parentScreen);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
