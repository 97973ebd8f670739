package unnamed;

// A block of text word-wrapped to its renderer's bounds (renderer.style.bounds is the box).
// Scrolling text (help, about, tournament intro) moves up by itself when it does not fit
// and UP/DOWN move it by a line; static text (confirmations) stays put.
public class TextBox
{
    public TextFormatter renderer = new TextFormatter(new Rect2());
    public TextLayout layout = new TextLayout();
    public byte[] text;
    public int[] lineStarts;
    public int[] lineLengths;
    public int lineCount;
    public int scrollTime;

    /**
     * With text null, paint draws nothing. The line arrays are kept until the next setText.
     */
    public void reset()
    {
        renderer.setStyle(null);
        layout.copyFrom(new TextLayout());
        text = null;
        lineCount = 0;
        scrollTime = 0;
    }

    public void getLayout(TextLayout out)
    {
        out.copyFrom(layout);
    }

    /**
     * Restarting the timer drops the leftover milliseconds of the old scroll.
     */
    public void setLayout(TextLayout layout)
    {
        this.layout.copyFrom(layout);
        scrollTime = 0;
    }

    // breaks the text into lines no wider than the box; the second argument is unused (callers pass null)
    public void setText(byte[] text, Object arg)
    {
        this.text = text;
        lineCount = 0;
        // text must not be null. Each pass of the outer loop uses up at least one byte, so there
        // are at most text.length lines and these arrays never overflow.
        lineStarts = new int[text.length + 1];
        lineLengths = new int[text.length + 1];
        int width = renderer.style.bounds.width;
        int start = 0;
        while (start < text.length)
        {
            int end = start;
            int lastSpace = -1;
            while (end < text.length && text[end] != 10)
            {
                if (text[end] == 32)
                {
                    lastSpace = end;
                }
                // end > start keeps at least one character per line, even one wider than the box.
                // The width includes the character at end, which then begins the next line.
                if (end > start && renderer.measureLineWidth(text, start, end + 1 - start) > width)
                {
                    // The line breaks at the last space after its first byte. A word longer than
                    // the box is cut where it overflows.
                    if (lastSpace > start)
                    {
                        end = lastSpace;
                    }
                    break;
                }
                end++;
            }
            lineStarts[lineCount] = start;
            lineLengths[lineCount++] = end - start;
            start = end;
            // Only one newline or space is dropped at a break, so a second space begins the next
            // line.
            if (start < text.length && (text[start] == 10 || text[start] == 32))
            {
                start++;
            }
        }
    }

    public int getLineHeight()
    {
        return renderer.getCurrentFontHeight() + layout.lineSpacing;
    }

    // direction 1 shows earlier text (UP), -1 later text (DOWN)
    public void scroll(int direction)
    {
        if (layout.scrollDirection != 0)
        {
            // Clamped at 0, so UP cannot push the text below its starting place. DOWN has no
            // limit.
            layout.scrollPosition += direction * getLineHeight();
            if (layout.scrollPosition > 0)
            {
                layout.scrollPosition = 0;
            }
        }
    }

    public void paint(PixelBuffer buf, int elapsedMs)
    {
        if (text == null)
        {
            return;
        }
        Rect2 box = renderer.style.bounds;
        int lineHeight = getLineHeight();
        int total = lineCount * lineHeight;
        if (layout.scrollDirection != 0 && total > box.height)
        {
            // one pixel every 50 ms; when the text has gone, it comes back from the bottom
            scrollTime += elapsedMs;
            // For example, 120 ms at scrollTime 0 moves the text 2 pixels and keeps 20 ms for the
            // next frame.
            layout.scrollPosition += layout.scrollDirection * (scrollTime / 50);
            scrollTime %= 50;
            // Once the last line has left the top, the text restarts just below the box.
            if (layout.scrollPosition < -total)
            {
                layout.scrollPosition = box.height;
            }
        }
        int y = layout.scrollPosition;
        if ((layout.anchor & 2) != 0)
        {
            // Shift binds looser than minus, so this adds half of (box.height - total). A box of
            // 100 with text of 60 gives 20, and taller text goes negative so its overflow is
            // centred.
            y += box.height - total >> 1;
        } else
        if ((layout.anchor & 4) != 0)
        {
            y += box.height - total;
        }
        // The old clip is saved and put back, so limiting drawing to the box does not affect later
        // painting.
        Rect2 clip = new Rect2();
        buf.copyClipTo(clip);
        buf.applyClip(box);
        for (int i = 0; i < lineCount; i++, y += lineHeight)
        {
            // Lines wholly above or below the box are skipped.
            if (y + lineHeight > 0 && y < box.height)
            {
                // Only the horizontal flags 8, 16 and 32 are passed on; vertical placement was
                // done above.
                renderer.drawText(buf, 0, y, text, lineStarts[i], lineLengths[i], layout.anchor & 56);
            }
        }
        buf.applyClip(clip);
    }
}
