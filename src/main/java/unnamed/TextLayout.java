package unnamed;

// How a TextBox places its text. anchor: TextFormatter flags (8 left, 16 right, 32 h-centre,
// 2 v-centre, 4 bottom). scrollDirection -1 scrolls the text up by itself, 0 keeps it still;
// scrollPosition is the text's offset from the top of the box, in pixels.
public class TextLayout
{
    public int anchor;
    public int lineSpacing;
    public int scrollDirection;
    public int scrollPosition;
    // set by CricketScreen (always false); the drawing does not use them
    public boolean centered;
    public boolean clipped;

    /**
     * Every field must be copied here, or TextBox's reset and setLayout silently lose it.
     */
    public void copyFrom(TextLayout layout)
    {
        anchor = layout.anchor;
        lineSpacing = layout.lineSpacing;
        scrollDirection = layout.scrollDirection;
        scrollPosition = layout.scrollPosition;
        centered = layout.centered;
        clipped = layout.clipped;
    }
}
