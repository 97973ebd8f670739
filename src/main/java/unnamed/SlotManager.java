/*
 * A shared single instance holding up to ten Font slots indexed 0 to 9. Lookups fall back to the
 * lowest filled slot. getInstance creates the instance on first call and counts every call in
 * refCount.
 */
package unnamed;

public class SlotManager
{
    private static SlotManager instance;
    private static short refCount;
    private Font[] slots;

    static {
        SlotManager.instance = null;
        SlotManager.refCount = 0;
    }

    private SlotManager() {
        this.slots = new Font[10];
        for (int i = 0; i < 10; ++i) {
            this.slots[i] = null;
        }
    }

    public int getFontHeight(final byte fontId) {
        // With every slot empty, getSlot returns null and this call throws NullPointerException.
        return this.getSlot(fontId).getValue();
    }

    public static SlotManager getInstance() {
        if (SlotManager.instance == null) {
            SlotManager.instance = new SlotManager();
        }
        // Incremented on every call, including the one that creates the instance.
        ++SlotManager.refCount;
        return SlotManager.instance;
    }

    public void setSlot(final int n, final Font font) {
        // A null font or an index outside 0 to 9 is ignored. A slot's current font is released
        // before the new one is stored.
        if (font != null && n >= 0 && n < 10) {
            if (this.slots[n] != null) {
                this.slots[n].release();
                this.slots[n] = null;
            }
            this.slots[n] = font;
        }
    }

    /**
     * Returns the lowest-index non-null slot, or null when all ten are empty.
     */
    public Font firstSlot() {
        for (int i = 0; i < 10; ++i) {
            if (this.slots[i] != null) {
                return this.slots[i];
            }
        }
        return null;
    }

    // falls back to the first filled slot when the index is out of range or empty
    public Font getSlot(final int n) {
        if (n >= 0 && n < 10 && this.slots[n] != null) {
            return this.slots[n];
        }
        return this.firstSlot();
    }
}
