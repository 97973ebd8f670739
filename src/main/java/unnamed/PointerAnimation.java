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

	public void setup(float x, float y, int state, int frame) {
		this.location.x = x;
		this.location.y = y;
		this.origin.x = x;
		this.origin.y = y;
		this.elapsedTime = 0.0f;
		this.pressed = false;
		this.state = state;
		this.frame = frame;
		this.mode = frame;
		this.active = true;
	}

	public void startMove(int state, int frame) {
		this.pressed = true;
		this.state = state;
		this.frame = frame;
		this.mode = frame;
		this.drawer.startSequence(frame, 0,
				(int)this.location.x, 
				(int)this.location.y);
		this.elapsedTime = 0.0f;
		this.pauseTime = 0.0f;
	}

	public void update(float elapsed, long n) {
		this.drawer.advance(n, this.frame);
		if (this.drawer.isSequenceDone(this.frame)) {
			this.startAt(this.state, this.frame, this.getPosition().x, this.getPosition().y);
		}
	}

	public static float delay = 0.0f;
	public float pauseTime = 0.0f;
	public static int frameCount = 0;
	public static boolean passed = false;
	public static int VELOCITY = 25;

}
