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

    public void copyFrom(Rect2 rectTemp) {
        x = rectTemp.x;
        y = rectTemp.y;
        width = rectTemp.width;
        height = rectTemp.height;
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
