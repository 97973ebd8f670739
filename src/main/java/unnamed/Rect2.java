/*
 * A mutable integer rectangle with public fields; setBounds and copyFrom overwrite all four
 * fields, and reset sets them all to zero.
 */
package unnamed;

public class Rect2 {

    public int x = 0;
    public int y = 0;
    public int width = 0;
    public int height = 0;

    public Rect2() {
        reset();
    }

    public void reset() {
        setBounds(0, 0, 0, 0);
    }

    /**
     * Copies the values, so later changes to other do not affect this rectangle; other must not be
     * null.
     */
    public void copyFrom(Rect2 other) {
        x = other.x;
        y = other.y;
        width = other.width;
        height = other.height;
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
