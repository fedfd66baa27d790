// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A one-line text field; typing goes to its end. */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = s -> true;
    private Consumer<String> responder;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** setValue: refused by the filter, else cut to the max length */
    public void m_94144_(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    /** getValue */
    public String m_94155_() { return value; }

    /** setFilter */
    public void m_94153_(Predicate<String> filter) { this.filter = filter; }

    /** setMaxLength */
    public void m_94199_(int length) {
        maxLength = length;
        if (value.length() > length) m_94144_(value.substring(0, length));
    }

    /** setResponder */
    public void m_94151_(Consumer<String> responder) { this.responder = responder; }

    /** setHint */
    public void m_257771_(Component hint) { this.hint = hint; }

    /** insertText at the end: nothing past the max length or against the filter */
    public void m_94164_(String text) {
        // Text is only appended; Minecraft's EditBox inserts at the cursor, replacing any
        // selection.
        String next = value + text;
        if (next.length() > maxLength) next = next.substring(0, maxLength);
        if (!next.equals(value) && filter.test(next)) {
            value = next;
            if (responder != null) responder.accept(value);
        }
    }

    @Override
    public void m_5716_(double x, double y) { m_93692_(true); }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        // Minecraft also rejects the section sign and a box that is invisible or not editable;
        // here only focus and control characters count.
        if (!m_93696_() || c < ' ' || c == 127) return false;
        m_94164_(String.valueOf(c));
        return true;
    }

    /** Backspace (259) deletes the last character. */
    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        // Of all keys only backspace acts here, always at the end; Minecraft also handles delete,
        // arrows, selection and clipboard keys.
        if (!m_93696_() || key != 259 || value.isEmpty()) return false;
        String next = value.substring(0, value.length() - 1);
        if (filter.test(next)) {
            value = next;
            if (responder != null) responder.accept(value);
        }
        return true;
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_(), y = m_252907_();
        g.m_280509_(x - 1, y - 1, x + f_93618_ + 1, y + f_93619_ + 1, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.m_280509_(x, y, x + f_93618_, y + f_93619_, 0xFF000000);
        boolean showHint = value.isEmpty() && hint != null && !m_93696_();
        g.m_280056_(font, showHint ? hint.getString() : value, x + 4, y + (f_93619_ - 8) / 2, showHint ? 0x707070 : 0xE0E0E0, true);
    }
}
