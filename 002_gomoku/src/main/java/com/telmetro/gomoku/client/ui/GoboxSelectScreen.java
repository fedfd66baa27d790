/*
 * Shows a two-button colour picker for one Gobox on a Board, identified by the board position and
 * the Gobox index. Pressing a button sends an InitGoboxPacket and closes the screen, and the
 * server applies the change.
 */
package com.telmetro.gomoku.client.ui;

import com.telmetro.gomoku.network.InitGoboxPacket;
import com.telmetro.gomoku.network.ModNetworking;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public class GoboxSelectScreen extends Screen {
    private final BlockPos pos;
    private final int index;

    public GoboxSelectScreen(BlockPos pos, int index) {
        super(Component.m_237113_("Select Pieces"));
        this.pos = pos;
        this.index = index;
    }

    @Override
    protected void m_7856_() {
        int w = 120, h = 20, gap = 8;
        int x = (this.f_96543_ - w) / 2;
        // The buttons form one stack: two 20-pixel buttons plus an 8-pixel gap make 48 pixels, so
        // y centres that stack and the second button starts 28 pixels lower.
        int y = (this.f_96544_ - (h * 2 + gap)) / 2;

        this.m_142416_(Button.m_253074_(Component.m_237113_("Black"), b -> choose((byte) 1))
                .m_252987_(x, y, w, h).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("White"), b -> choose((byte) 2))
                .m_252987_(x, y + h + gap, w, h).m_253136_());
    }

    /**
     * The byte uses the server's piece codes, 1 for black and 2 for white, and InitGoboxPacket
     * ignores any other value.
     */
    private void choose(byte type) {
        ModNetworking.CHANNEL.sendToServer(new InitGoboxPacket(pos, index, type));
        Minecraft.m_91087_().m_91152_(null);
    }

    /**
     * Returning false keeps the game from pausing while the picker is open.
     */
    @Override
    public boolean m_7043_() { return false; }
}
