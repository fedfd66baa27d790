// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.tooltip.TooltipComponent;

/** Paints a GUI frame into an image, in GUI pixels; it also keeps each string drawn. */
public class GuiGraphics {
    private final Minecraft minecraft;
    private final BufferedImage image;
    private final Graphics2D g;
    /**
     * Nothing drawn here applies this pose, unlike the game, where its translations and scales
     * move later drawing.
     */
    private final PoseStack pose = new PoseStack();
    private final List<String> texts = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.g = image.createGraphics();
        g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8));
    }

    /** pose */
    public PoseStack m_280168_() { return pose; }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** renderOutline */
    public void m_280637_(int x, int y, int width, int height, int color) {
        m_280509_(x, y, x + width, y + 1, color);
        m_280509_(x, y + height - 1, x + width, y + height, color);
        m_280509_(x, y + 1, x + 1, y + height - 1, color);
        m_280509_(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /** drawString */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        g.setColor(new Color(color, true));
        // Shadow is ignored; the game draws one when it is true.
        g.drawString(text, x, y + 7);
        return x + font.m_92895_(text);
    }

    /** drawCenteredString */
    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280056_(font, text, centerX - font.m_92895_(text) / 2, y, color, true);
    }

    /** drawCenteredString */
    public void m_280653_(Font font, Component text, int centerX, int y, int color) { m_280137_(font, text.getString(), centerX, y, color); }

    /** blit: a registered dynamic texture drawn scaled into the box; other textures draw nothing */
    public void m_280163_(ResourceLocation id, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        AbstractTexture texture = minecraft.m_91097_().m_118506_(id);
        if (texture instanceof DynamicTexture dynamic && dynamic.m_117991_() != null) {
            BufferedImage src = dynamic.m_117991_().image();
            g.setComposite(AlphaComposite.SrcOver);
            // u, v and the texture size are ignored: the whole image is scaled into the box,
            // unlike the game.
            g.drawImage(src, x, y, x + width, y + height, 0, 0, src.getWidth(), src.getHeight(), null);
        }
    }

    /** enableScissor */
    public void m_280588_(int x1, int y1, int x2, int y2) { g.setClip(x1, y1, x2 - x1, y2 - y1); }

    /** disableScissor */
    public void m_280618_() { g.setClip(null); }

    /** renderTooltip */
    public void m_280677_(Font font, List<Component> lines, Optional<TooltipComponent> extra, int x, int y) {
        int width = 0;
        for (Component line : lines) width = Math.max(width, font.m_92895_(line.getString()));
        int left = x + 12, top = y - 12;
        // Unlike the game, the extra component is ignored and the box is not kept on screen.
        m_280509_(left - 3, top - 3, left + width + 3, top + lines.size() * 10 + 1, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) m_280056_(font, lines.get(i).getString(), left, top + i * 10, 0xFFFFFF, true);
    }

    public BufferedImage image() { return image; }

    /** Every string drawn so far, in order. */
    public List<String> texts() { return texts; }
}
