// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.client.gui;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public record Text(String text, int x, int y, int color, boolean dropShadow) {}

    public final List<Text> strings = new ArrayList<>();
    private final BufferedImage image;

    public GuiGraphics(int width, int height) { image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB); }

    public BufferedImage image() { return image; }
    public int guiWidth() { return image.getWidth(); }
    public int guiHeight() { return image.getHeight(); }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        int x0 = Math.max(0, Math.min(minX, maxX)), x1 = Math.min(image.getWidth(), Math.max(minX, maxX));
        int y0 = Math.max(0, Math.min(minY, maxY)), y1 = Math.min(image.getHeight(), Math.max(minY, maxY));
        for (int y = y0; y < y1; y++)
            for (int x = x0; x < x1; x++) image.setRGB(x, y, color);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        String s = text.getString();
        // Text is only recorded, never drawn into the image, unlike the game, which renders its
        // glyphs.
        strings.add(new Text(s, x, y, color, dropShadow));
        return x + (font == null ? s.length() * 6 : font.width(s)) + (dropShadow ? 1 : 0);
    }
}
