package unnamed;

// A point of the ball's path: ground position, height above it, and where it is drawn
public class Trajectory {
	public float x;
	public float y;
	public float height;
	public float screenX;
	public float screenY;

	public Trajectory() {
		reset();
	}

	public void reset() {
		x = 0.0F;
		y = 0.0F;
		height = 0.0F;
		screenX = 0.0F;
		screenY = 0.0F;
	}

	/**
	 * Copies the drawn position as well, so a copy can be drawn without calling update().
	 */
	public void copyFrom(Trajectory other) {
		x = other.x;
		y = other.y;
		height = other.height;
		screenX = other.screenX;
		screenY = other.screenY;
	}

	// the ball is drawn above its ground point by its height
	public void update() {
		screenX = x;
		screenY = y - height;
	}
}
