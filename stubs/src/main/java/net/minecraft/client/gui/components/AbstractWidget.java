// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements GuiEventListener {
    protected int f_93618_, f_93619_;
    private int x, y;
    private Component message;
    private boolean focused;
    /** active, visible */
    public boolean f_93623_ = true, f_93624_ = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    /** getX */
    public int m_252754_() { return x; }

    /** getY */
    public int m_252907_() { return y; }

    /** getWidth */
    public int m_5711_() { return f_93618_; }

    /** getHeight */
    public int m_93694_() { return f_93619_; }

    /** getMessage */
    public Component m_6035_() { return message; }

    /** isMouseOver */
    public boolean m_5953_(double mx, double my) {
        // Hover here needs only visibility; Minecraft's isMouseOver also requires the widget to be
        // active.
        return f_93624_ && mx >= x && my >= y && mx < x + f_93618_ && my < y + f_93619_;
    }

    /** render */
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (f_93624_) m_87963_(g, mouseX, mouseY, partialTick);
    }

    /** renderWidget */
    protected abstract void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick);

    /** onClick */
    public void m_5716_(double x, double y) {}

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        if (!f_93623_ || button != 0 || !m_5953_(mx, my)) return false;
        // Minecraft plays the button-press sound before onClick; this stub plays none.
        m_5716_(mx, my);
        return true;
    }

    @Override
    public void m_93692_(boolean focused) { this.focused = focused; }

    @Override
    public boolean m_93696_() { return focused; }
}
