package unnamed;

/**
 * Bitmap font drawn into a PixelBuffer. The glyph image holds the characters 32-126 side by side:
 * row 0 marks the first column of each glyph, rows 1..height hold the glyphs.
 * Palette entry 1 is the ink (replaced by setColor), entry 0 is transparent.
 */
public class Font
{
    public static final int FIRST_CHAR = 32;
    public static final int CHAR_COUNT = 95;

    public IndexedImage image;
    public int height;
    public int[] glyphX;
    public int[] glyphWidth;

    public Font(int resourceId)
    {
        image = new IndexedImage();
        image.loadById(resourceId, null);
        // Row 0 holds the marks, so glyphs are one row shorter than the image.
        height = image.height - 1;
        glyphX = new int[CHAR_COUNT];
        glyphWidth = new int[CHAR_COUNT];
        byte marks[] = image.pixels[0];
        int glyph = -1;
        // Column 0 must be marked, or glyphWidth[-1] throws. Each mark starts the next glyph, and
        // unmarked columns widen the current one. Marks at 0 and 5 give glyph 0 at x 0, 5 wide.
        // Marks past the 95th widen the last glyph.
        for (int x = 0; x < image.width; x++)
        {
            if (marks[x] != 0 && glyph < CHAR_COUNT - 1)
            {
                glyph++;
                glyphX[glyph] = x;
            }
            glyphWidth[glyph]++;
        }
    }

    // characters the font lacks are drawn as '?'
    public int glyphIndex(byte ch)
    {
        // The mask makes bytes 128-255 count as large codes, so they draw as '?' too.
        int index = (ch & 0xff) - FIRST_CHAR;
        if (index < 0 || index >= CHAR_COUNT)
        {
            index = '?' - FIRST_CHAR;
        }
        return index;
    }

    public int getCharWidth(byte ch)
    {
        return glyphWidth[glyphIndex(ch)];
    }

    public int getHeight()
    {
        return height;
    }

    public int getValue()
    {
        return height;
    }

    public void setColor(int argb)
    {
        // Sets the ink for every later draw with this font.
        image.getPalette()[1] = argb;
    }

    public void drawChar(PixelBuffer buf, byte ch, int x, int y, int flip, int mode)
    {
        int index = glyphIndex(ch);
        // Source row 1 skips the mark row.
        buf.drawRegion(image, x, y, glyphX[index], 1, glyphWidth[index], height, flip, mode);
    }

    public void release()
    {
        if (image != null)
        {
            image.destroy();
            image = null;
        }
    }
}
