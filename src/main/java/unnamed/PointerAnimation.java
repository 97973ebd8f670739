package unnamed;

public class PointerAnimation extends Figure {

	public float hitRadius = 12.0f;
	public float maxRadius = 20.0f;
	public Vector2 pointerPos;
	public Vector2 lastPos;
	public boolean pressed = false;
	public float elapsed = 0.0f;

	public PointerAnimation(GameContext gc) {
		Figure.gameContext = gc;
		this.pointerPos = new Vector2();
		this.lastPos = new Vector2();
	}

	public void setup(float x, float y, int state, int frame) {
		this.pointerPos.x = x;
		this.pointerPos.y = y;
		this.lastPos.x = x;
		this.lastPos.y = y;
		this.elapsed = 0.0f;
		this.pressed = false;
		this.state = state;
		this.frame = frame;
		this.active = true;
	}

	public void activate(int state, int frame) {
		this.pressed = true;
		this.state = state;
		this.frame = frame;
		this.drawer.startSequence(state, frame,
				(int)this.pointerPos.x, 
				(int)this.pointerPos.y);
		this.elapsed = 0.0f;
		this.holdTime = 0.0f;
	}

	public void update(float elapsed, long n) {
		this.drawer.advance(n, this.frame);
		if (this.drawer.isSequenceDone(this.frame)) {
			this.startAt(this.state, this.frame, this.getPosition().x, this.getPosition().y);
		}
	}

	public static float hold2 = 0.0f;
	public float holdTime = 0.0f;
	public static int frameCount = 0;
	public static boolean debugMode = false;
	public static int speed2 = 25;

}
