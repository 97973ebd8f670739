package unnamed;

public class Mover extends Figure {
	public float width = 7.0F;
	public static float height = 20.0F;
	public float distance = 0.0F;
	public float sortKey = 0.0F;
	public float runDistance = 0.0F;
	public float angle;
	public boolean started = false;
	public static int spawnCount = 0;
	public int fielderIndex = 0;
	public float elapsed = 0.0F;
	public float heading = 0.0F;
	public Vector2 position;
	public Vector2 runStart;
	public boolean arrived;
	public boolean catching = false;
	public static float ballArrivalTime = 0.0F;
	public float runTime = 0.0F;
	public boolean halted = false;
	public static boolean ballFielded;

	public static int runSpeed = 30;
	public static int fieldingPhase = 0;

	public static boolean ballThrown = false;
	public static boolean catchTaken = false;
	public static boolean fumbled = false;
	public Vector2 destination = new Vector2();
	public int viewAngle = 90;
    public boolean assigned = false;
    public Rect2 startPoint;
    public Rect2 endPoint;
    public static long startTime = 0L;
    public static long stopTime = 0L;

    public Mover(GameContext gameContext) {
		context = gameContext;
		position = new Vector2();
		runStart = new Vector2();
		startPoint = new Rect2();
		endPoint = new Rect2();
	}

	public void initAt(float ax, float ay) {
		position.x = ax;
		position.y = ay;
		runStart.x = ax;
		runStart.y = ay;
		elapsed = 0;
		started = false;
		arrived = false;
		catching = false;
		catchTaken = false;
		ballThrown = false;
		startPoint = new Rect2();
		endPoint = new Rect2();
		startPoint.x = (int) position.x;
		startPoint.y = (int) position.y;
		endPoint.x = startPoint.x;
		endPoint.y = startPoint.y;
	}

	public void update(float deltaTime, long currentTime) {
		if (started) {
			drawer.advance(currentTime, frame);

			if (drawer.isSequenceDone(frame)) {
				if ((state == 0) || (state == 1)) {
					this.startAt(state, frame, this.getPosition().x,
							this.getPosition().y);
				}
			}
		}
	}

	public void startWalking() {
        startTime = System.currentTimeMillis();
		started = true;
		state = 1;
		active = true;
		if ((heading >= 33.0F && heading < 68.0F)) {
			frame = 9;
		} else if ((heading >= 68.0F && heading < 123.0F)) {
			frame = 12;
		} else if ((heading >= 123.0F && heading < 148.0F)) {
			frame = 8;
		} else if ((heading >= 148.0F && heading < 213.0F)) {
			frame = 14;
		} else if ((heading >= 213.0F && heading < 238.0F)) {
			frame = 10;
		} else if ((heading >= 238.0F && heading < 303.0F)) {
			frame = 13;
		} else if ((heading >= 303.0F && heading < 328.0F)) {
			frame = 11;
		} else if ((heading >= 328f || heading < 33f)) {
			frame = 15;
		}

		this.startAt(state, frame, (int) position.x, (int) position.y);
		runTime = 0.0F;
	}

	public void rest(boolean stop) {
        stopTime = System.currentTimeMillis();
        if(stop) {
            started = false;
            assigned = false;
        }
			active = true;
			state = 0;


			if ((angle >= 23.0F) && (angle < 78.0F)) {
				frame = 1;

			} else if ((angle >= 78.0F) && (angle < 113.0F)) {
				frame = 4;

			} else if ((angle >= 113.0F) && (angle < 158.0F)) {
				frame = 0;

			} else if ((angle >= 158.0F) && (angle < 203.0F)) {
				frame = 6;

			} else if ((angle >= 203.0F) && (angle < 248.0F)) {
				frame = 2;

			} else if ((angle >= 248.0F) && (angle < 293.0F)) {
				frame = 5;

			} else if ((angle >= 293.0F) && (angle < 338f)) {
				frame = 3;

			} else if ((angle >= 338f) || (angle < 23f)) {
				frame = 7;
			}
			this.startAt(state, frame, this.getPosition().x,
					this.getPosition().y);
			elapsed = 0.0F;
	}

	public void startThrowing() {
		active = true;
		state = 3;
		if ((angle >= 23.0F && angle < 78.0F)) {
			frame = 25;
		} else if ((angle >= 78.0F && angle < 113.0F)) {
			frame = 28;
		} else if ((angle >= 113.0F && angle < 158.0F)) {
			frame = 24;
		} else if ((angle >= 158.0F && angle < 203.0F)) {
			frame = 30;
		} else if ((angle >= 203.0F && angle < 248.0F)) {
			frame = 26;
		} else if ((angle >= 248.0F && angle < 293.0F)) {
			frame = 29;
		} else if ((angle >= 293.0F && angle < 338f)) {
			frame = 27;
		} else if ((angle >= 338f || angle < 23f)) {
			frame = 31;
		}

		this.startAt(state, frame, this.getPosition().x, this.getPosition().y);
		this.elapsed = 0.0F;
	}

	public void startTakingBall() {
		state = 2;
		active = true;
		if ((angle >= 33.0F && angle < 68.0F)) {
			frame = 17;
		} else if ((angle >= 68.0F && angle < 123.0F)) {
			frame = 20;
		} else if ((angle >= 123.0F && angle < 148.0F)) {
			frame = 16;
		} else if ((angle >= 148.0F && angle < 213.0F)) {
			frame = 22;
		} else if ((angle >= 213.0F && angle < 238.0F)) {
			frame = 18;
		} else if ((angle >= 238.0F && angle < 303.0F)) {
			frame = 21;
		} else if ((angle >= 303.0F && angle < 328.0F)) {
			frame = 19;
		} else if ((angle >= 328.0F || angle < 33.0F)) {
			frame = 23;
		}

		this.startAt(state, frame, this.getPosition().x, this.getPosition().y);
		elapsed = 0.0F;
	}

	public void startSliding() {
		active = true;
		state = 2;

		if ((angle >= 23.0F && angle < 78.0F)) {
			frame = 33;
		} else if ((angle >= 78.0F && angle < 113.0F)) {
			frame = 36;
		} else if ((angle >= 113.0F && angle < 158.0F)) {
			frame = 32;
		} else if ((angle >= 158.0F && angle < 203.0F)) {
			frame = 38;
		} else if ((angle >= 203.0F && angle < 248.0F)) {
			frame = 34;
		} else if ((angle >= 248.0F && angle < 293.0F)) {
			frame = 37;
		} else if ((angle >= 293.0F && angle < 338f)) {
			frame = 35;
		} else if ((angle >= 338f || angle < 23f)) {
			frame = 39;
		}
		this.startAt(state, frame, (int) position.x, (int) position.y);
		elapsed = 0.0F;
	}

	public static void sortByDistance(Mover[] movers) {
		// Orders movers by ascending runDistance, in place.

		Mover t;

		for (int i = 0; i < movers.length; i++) {

			t = new Mover(context);
			for (int j = i; j < movers.length; j++)

			{
				if (movers[i].runDistance > movers[j].runDistance) {
					t = movers[i];
					movers[i] = movers[j];
					movers[j] = t;
				}
			}
		}
	}

	// True when heading lies within viewAngle degrees of angle on either side.
	public boolean isAvailable() {
		float angleRight = (angle + viewAngle) % 360;
		float angleLeft = angle - viewAngle;
		if (angleLeft < 0) {
			angleLeft += 360;
		}
		boolean insideRight = false;
		if (angleRight < angle) {
			if (heading >= angle || heading < angleRight)
				insideRight = true;
		} else {
			if (heading >= angle && heading < angleRight)
				insideRight = true;
		}
		boolean insideLeft = false;
		if (angleLeft < angle) {
			if (heading < angle && heading > angleLeft)
				insideLeft = true;
		} else {
			if (heading < angle || heading > angleLeft)
				insideLeft = true;
		}

		if (insideLeft || insideRight) {
			return true;
		} else {
			return false;
		}
	}

}
