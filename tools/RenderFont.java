/*
 * Draws every printable ASCII glyph of a system font in white on black with antialiasing off, and
 * records which pixels are lit. It then writes each glyph as rows of '#' and '.'. Every glyph
 * shares one vertical band, from the highest ink to the lowest ink plus one blank row. Each glyph
 * spans its own columns, from its advance widened to cover any ink outside it.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Renders ASCII 32-126 of a system font without antialiasing and writes the glyphs as pattern
 * text ('#' = ink, '.' = blank), the readable source that make_resources.py turns into fonts.
 * Usage: java tools/RenderFont.java "DejaVu Sans" bold 11 tools/font_body.txt
 */
public class RenderFont {
    public static void main(String[] args) throws Exception {
        String name = args[0];
        boolean bold = args[1].equals("bold");
        int size = Integer.parseInt(args[2]);
        Font font = new Font(name, bold ? Font.BOLD : Font.PLAIN, size);
        // The pen starts at x = size with the baseline at y = 2 * size inside a 3 * size square,
        // leaving room for left overhang and descenders; size 11 gives a 33 px square, pen x 11
        // and baseline 22.
        int box = size * 3, base = size * 2;
        int[][][] ink = new int[95][][];
        int[] left = new int[95], right = new int[95];
        int top = box, bottom = 0;
        FontMetrics fm = null;
        for (int c = 32; c < 127; c++) {
            BufferedImage img = new BufferedImage(box, box, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            g.setFont(font);
            fm = g.getFontMetrics();
            g.setColor(Color.WHITE);
            g.drawString(String.valueOf((char) c), size, base);
            int i = c - 32;
            // Columns are relative to the pen: they start at 0 to charWidth and widen to any lit
            // pixel left or right of that.
            left[i] = 0;
            right[i] = fm.charWidth((char) c);
            ink[i] = new int[box][box];
            for (int y = 0; y < box; y++) {
                for (int x = 0; x < box; x++) {
                    // Any non-black pixel counts as ink; with antialiasing off, glyph pixels come
                    // out lit or black.
                    if ((img.getRGB(x, y) & 0xFFFFFF) != 0) {
                        ink[i][y][x] = 1;
                        top = Math.min(top, y);
                        bottom = Math.max(bottom, y);
                        left[i] = Math.min(left[i], x - size);
                        right[i] = Math.max(right[i], x - size + 1);
                    }
                }
            }
        }
        // For example, ink from row 12 to row 24 gives a height of 14: 13 rows of ink plus one
        // blank row.
        int height = bottom - top + 2; // one blank row under the lowest descender
        Writer out = new OutputStreamWriter(new FileOutputStream(args[3]), "US-ASCII");
        out.write("# " + name + (bold ? " Bold " : " ") + size + "px, ASCII 32-126, rendered by tools/RenderFont.java\n");
        out.write("# without antialiasing. '#' = ink, '.' = blank; each glyph is as wide as its advance.\n");
        out.write("height " + height + "\n");
        for (int c = 32; c < 127; c++) {
            int i = c - 32;
            out.write("char " + c + " " + (char) c + "\n");
            for (int y = top; y < top + height; y++) {
                StringBuffer row = new StringBuffer();
                for (int x = left[i]; x < right[i]; x++) {
                    // x + size maps back to the image column; the y < box test covers the extra
                    // row when the lowest ink sits in the square's last row.
                    row.append(y < box && ink[i][y][x + size] == 1 ? '#' : '.');
                }
                out.write(row.toString() + "\n");
            }
        }
        out.close();
    }
}
