/*
 * Integer rectangle; the short constructor widens its arguments to int, and the empty one leaves
 * all fields 0.
 */
package unnamed;

public class Rect {
	public int x;
	public int y;
	public int width;
	public int height;

	public Rect() {
	}

	public Rect(short left, short top, short regionWidth, short regionHeight) {
		x = left;
		y = top;
		width = regionWidth;
		height = regionHeight;
	}
}
