/*
 * Figure that keeps a float location and its origin. setup places it and clears the pressed state,
 * and startMove presses it and starts a drawer sequence at the location. update calls startAt with
 * the current state, sequence and position whenever that sequence is done.
 */
package unnamed;

public class PointerAnimation extends Figure {

	public float width = 12.0f;
	public float height = 20.0f;
	public Vector2 location;
	public Vector2 origin;
	public boolean pressed = false;
	public float elapsedTime = 0.0f;

	public PointerAnimation(GameContext gc) {
		Figure.context = gc;
		this.location = new Vector2();
		this.origin = new Vector2();
	}

	public void setup(float x, float y, int state, int sequence) {
		this.location.x = x;
		this.location.y = y;
		this.origin.x = x;
		this.origin.y = y;
		this.elapsedTime = 0.0f;
		this.pressed = false;
		this.state = state;
		this.sequence = sequence;
		// mode mirrors the sequence index here and in startMove.
		this.mode = sequence;
		this.active = true;
	}

	public void startMove(int state, int sequence) {
		this.pressed = true;
		this.state = state;
		this.sequence = sequence;
		this.mode = sequence;
		this.drawer.startSequence(sequence, 0,
				(int)this.location.x, 
				(int)this.location.y);
		this.elapsedTime = 0.0f;
		this.runningTime = 0.0f;
	}

	public void update(float deltaSec, long deltaMs) {
		this.drawer.advance(deltaMs, this.sequence);
		if (this.drawer.isSequenceDone(this.sequence)) {
			this.startAt(this.state, this.sequence, this.getPosition().x, this.getPosition().y);
		}
	}

	/**
	 * These statics are shared by every instance.
	 */
	public static float fieldingTime = 0.0f;
	public float runningTime = 0.0f;
	public static int runsTaken = 0;
	public static boolean runOut = false;
	public static int VELOCITY = 25;

}
