/*
 * Mutable integer 2D point whose arithmetic changes the receiver in place and leaves the argument
 * untouched.
 */
package unnamed;

public class Point {
	public int x;
	public int y;

	public Point() {
		this.x = 0;
		this.y = 0;
		this.reset();
	}

	public void reset() {
		this.x = 0;
		this.y = 0;
	}

	public void set(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Works component-wise: (5,7) minus (2,3) leaves (3,4).
	 */
	public void subtract(Point other) {
		this.x -= other.x;
		this.y -= other.y;
	}

	public void add(Point other) {
		this.x += other.x;
		this.y += other.y;
	}

	public void copyFrom(Point other) {
		this.x = other.x;
		this.y = other.y;
	}
}
