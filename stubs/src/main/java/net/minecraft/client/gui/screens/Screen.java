// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/** Keeps its widgets; clicks go to the widget under the pointer, keys and characters to the focused one. */
public abstract class Screen implements GuiEventListener {
    /** title */
    protected final Component f_96539_;
    /** minecraft */
    protected Minecraft f_96541_;
    /** font */
    protected Font f_96547_;
    /** width, height */
    public int f_96543_, f_96544_;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) { this.f_96539_ = title; }

    /** getTitle */
    public Component m_96636_() { return f_96539_; }

    /** init(minecraft, width, height): lays the screen out anew */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_169413_();
        m_7856_();
    }

    /** init */
    protected void m_7856_() {}

    /** addRenderableWidget */
    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** clearWidgets */
    protected void m_169413_() {
        widgets.clear();
        focused = null;
    }

    /** children */
    public List<? extends GuiEventListener> m_6702_() { return widgets; }

    /** render */
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : new ArrayList<>(widgets)) widget.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /** renderBackground */
    public void m_280273_(GuiGraphics g) { g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010); }

    @Override
    public boolean m_6375_(double x, double y, int button) {
        for (AbstractWidget widget : new ArrayList<>(widgets)) {
            if (widget.m_6375_(x, y, button)) {
                // Focus goes to the clicked widget only if it is still listed; Minecraft focuses
                // it regardless and starts a drag on a left click.
                if (widgets.contains(widget)) m_7522_(widget);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        // Escape always closes here; Minecraft first checks shouldCloseOnEsc and also moves focus
        // with Tab, which this stub lacks.
        if (key == 256) {
            m_7379_();
            return true;
        }
        return focused != null && focused.m_7933_(key, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char c, int modifiers) { return focused != null && focused.m_5534_(c, modifiers); }

    /** setFocused */
    public void m_7522_(GuiEventListener listener) {
        if (focused != null && focused != listener) focused.m_93692_(false);
        focused = listener;
        if (listener != null) listener.m_93692_(true);
    }

    /** setInitialFocus */
    public void m_264313_(GuiEventListener listener) { m_7522_(listener); }

    /** onClose */
    public void m_7379_() { f_96541_.m_91152_(null); }

    /** removed */
    public void m_7861_() {}

    /** isPauseScreen */
    public boolean m_7043_() { return true; }
}
