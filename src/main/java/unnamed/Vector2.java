/*
 * Mutable float 2D vector whose operations change the receiver in place, component by component.
 */
package unnamed;

public class Vector2 {
	public float x;
	public float y;

	public void reset() {
		this.x = 0.0f;
		this.y = 0.0f;
	}

	public Vector2() {
		this.reset();
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void copyFrom(Vector2 other) {
		this.x = other.x;
		this.y = other.y;
	}

	public void add(Vector2 other) {
		this.x += other.x;
		this.y += other.y;
	}

	public void subtract(Vector2 other) {
		this.x -= other.x;
		this.y -= other.y;
	}

	/**
	 * Multiplies component-wise, so (2,3) by (4,5) gives (8,15); this is not a dot product.
	 */
	public void multiplyBy(Vector2 other) {
		this.x *= other.x;
		this.y *= other.y;
	}

	public void snap() {
		this.x = MathUtils.roundHalfAway(this.x);
		this.y = MathUtils.roundHalfAway(this.y);
	}
}
