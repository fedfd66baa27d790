// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** builder */
    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }

    /** onPress */
    public void m_5691_() { onPress.m_93750_(this); }

    @Override
    public void m_5716_(double x, double y) { m_5691_(); }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_(), y = m_252907_();
        // Flat fills and a black outline stand in for Minecraft's textured button background, and
        // the hover shade follows the pointer only, not keyboard focus.
        g.m_280509_(x, y, x + f_93618_, y + f_93619_, m_5953_(mouseX, mouseY) ? 0xFF7F7FB0 : 0xFF6F6F6F);
        g.m_280637_(x, y, f_93618_, f_93619_, 0xFF000000);
        g.m_280137_(Minecraft.m_91087_().f_91062_, m_6035_().getString(), x + f_93618_ / 2, y + (f_93619_ - 8) / 2, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }

    @FunctionalInterface
    public interface OnPress {
        /** onPress */
        void m_93750_(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** bounds */
        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /** build */
        public Button m_253136_() { return new Button(x, y, width, height, message, onPress); }
    }
}
