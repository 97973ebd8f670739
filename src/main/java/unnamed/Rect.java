package unnamed;

public class Rect {
	public int x;
	public int y;
	public int width;
	public int height;

	public Rect() {
	}

	public Rect(short left, short top, short right, short bottom) {
		x = left;
		y = top;
		width = right;
		height = bottom;
	}
}
