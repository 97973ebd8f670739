/*
 * Extends Figure into a player with a float position, a heading and an angle. Each action owns a
 * block of eight direction sequences: rest 0-7, startWalking 8-15, startTakingBall 16-23,
 * startThrowing 24-31 and startSliding 32-39. Each start method buckets heading (walking) or angle
 * (all others) into sectors, sets state and starts the chosen sequence. update advances the drawer
 * while started and restarts finished sequences in states 0 and 1 so they loop. Static fields are
 * shared by every Mover, and initAt clears two of them for all.
 */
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
	/**
	 * Half-width in degrees of the window isAvailable tests; 90 gives a 180-degree window around
	 * angle.
	 */
	public int viewAngle = 90;
    public boolean assigned = false;
    public Rect2 startPoint;
    public Rect2 endPoint;
    public static long startTime = 0L;
    public static long stopTime = 0L;

    public Mover(GameContext gameContext) {
		// The implicit super() runs Figure() before this assignment, so this Mover's drawer is
		// built from the context set earlier; the new value serves Figures created afterwards.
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
		// These two are static, so re-initialising any one Mover clears them for every Mover.
		catchTaken = false;
		ballThrown = false;
		startPoint = new Rect2();
		endPoint = new Rect2();
		// Coordinates are truncated toward zero, e.g. 12.7 becomes 12.
		startPoint.x = (int) position.x;
		startPoint.y = (int) position.y;
		endPoint.x = startPoint.x;
		endPoint.y = startPoint.y;
	}

	public void update(float deltaTime, long currentTime) {
		if (started) {
			drawer.advance(currentTime, sequence);

			if (drawer.isSequenceDone(sequence)) {
				// States 0 and 1 loop by restarting the same sequence at the drawer's current
				// position; finished sequences in other states are not restarted.
				if ((state == 0) || (state == 1)) {
					this.startAt(state, sequence, this.getPosition().x,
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
		// Sector widths range from 25 to 65 degrees, e.g. heading 90 selects 12 and 350 selects
		// 15. The last test also catches values below 0 or above 360, while NaN matches nothing
		// and keeps the old sequence.
		if ((heading >= 33.0F && heading < 68.0F)) {
			sequence = 9;
		} else if ((heading >= 68.0F && heading < 123.0F)) {
			sequence = 12;
		} else if ((heading >= 123.0F && heading < 148.0F)) {
			sequence = 8;
		} else if ((heading >= 148.0F && heading < 213.0F)) {
			sequence = 14;
		} else if ((heading >= 213.0F && heading < 238.0F)) {
			sequence = 10;
		} else if ((heading >= 238.0F && heading < 303.0F)) {
			sequence = 13;
		} else if ((heading >= 303.0F && heading < 328.0F)) {
			sequence = 11;
		} else if ((heading >= 328f || heading < 33f)) {
			sequence = 15;
		}

		this.startAt(state, sequence, (int) position.x, (int) position.y);
		runTime = 0.0F;
	}

	public void rest(boolean stop) {
        stopTime = System.currentTimeMillis();
        // With stop false the Mover stays started, so update keeps advancing and looping the rest
        // sequence.
        if(stop) {
            started = false;
            assigned = false;
        }
			active = true;
			state = 0;


			if ((angle >= 23.0F) && (angle < 78.0F)) {
				sequence = 1;

			} else if ((angle >= 78.0F) && (angle < 113.0F)) {
				sequence = 4;

			} else if ((angle >= 113.0F) && (angle < 158.0F)) {
				sequence = 0;

			} else if ((angle >= 158.0F) && (angle < 203.0F)) {
				sequence = 6;

			} else if ((angle >= 203.0F) && (angle < 248.0F)) {
				sequence = 2;

			} else if ((angle >= 248.0F) && (angle < 293.0F)) {
				sequence = 5;

			} else if ((angle >= 293.0F) && (angle < 338f)) {
				sequence = 3;

			} else if ((angle >= 338f) || (angle < 23f)) {
				sequence = 7;
			}
			// Starts at the drawer's position of the outgoing sequence, unlike startWalking and
			// startSliding, which use the position field.
			this.startAt(state, sequence, this.getPosition().x,
					this.getPosition().y);
			elapsed = 0.0F;
	}

	public void startThrowing() {
		active = true;
		state = 3;
		if ((angle >= 23.0F && angle < 78.0F)) {
			sequence = 25;
		} else if ((angle >= 78.0F && angle < 113.0F)) {
			sequence = 28;
		} else if ((angle >= 113.0F && angle < 158.0F)) {
			sequence = 24;
		} else if ((angle >= 158.0F && angle < 203.0F)) {
			sequence = 30;
		} else if ((angle >= 203.0F && angle < 248.0F)) {
			sequence = 26;
		} else if ((angle >= 248.0F && angle < 293.0F)) {
			sequence = 29;
		} else if ((angle >= 293.0F && angle < 338f)) {
			sequence = 27;
		} else if ((angle >= 338f || angle < 23f)) {
			sequence = 31;
		}

		this.startAt(state, sequence, this.getPosition().x, this.getPosition().y);
		this.elapsed = 0.0F;
	}

	public void startTakingBall() {
		state = 2;
		active = true;
		// Uses the same sector bounds as startWalking, but tests angle instead of heading.
		if ((angle >= 33.0F && angle < 68.0F)) {
			sequence = 17;
		} else if ((angle >= 68.0F && angle < 123.0F)) {
			sequence = 20;
		} else if ((angle >= 123.0F && angle < 148.0F)) {
			sequence = 16;
		} else if ((angle >= 148.0F && angle < 213.0F)) {
			sequence = 22;
		} else if ((angle >= 213.0F && angle < 238.0F)) {
			sequence = 18;
		} else if ((angle >= 238.0F && angle < 303.0F)) {
			sequence = 21;
		} else if ((angle >= 303.0F && angle < 328.0F)) {
			sequence = 19;
		} else if ((angle >= 328.0F || angle < 33.0F)) {
			sequence = 23;
		}

		this.startAt(state, sequence, this.getPosition().x, this.getPosition().y);
		elapsed = 0.0F;
	}

	public void startSliding() {
		active = true;
		state = 2;

		if ((angle >= 23.0F && angle < 78.0F)) {
			sequence = 33;
		} else if ((angle >= 78.0F && angle < 113.0F)) {
			sequence = 36;
		} else if ((angle >= 113.0F && angle < 158.0F)) {
			sequence = 32;
		} else if ((angle >= 158.0F && angle < 203.0F)) {
			sequence = 38;
		} else if ((angle >= 203.0F && angle < 248.0F)) {
			sequence = 34;
		} else if ((angle >= 248.0F && angle < 293.0F)) {
			sequence = 37;
		} else if ((angle >= 293.0F && angle < 338f)) {
			sequence = 35;
		} else if ((angle >= 338f || angle < 23f)) {
			sequence = 39;
		}
		this.startAt(state, sequence, (int) position.x, (int) position.y);
		elapsed = 0.0F;
	}

	public static void sortByDistance(Mover[] movers) {
		// Orders movers by ascending runDistance, in place.

		Mover t;

		for (int i = 0; i < movers.length; i++) {

			t = new Mover(context);
			// Each pass swaps any smaller runDistance into slot i, leaving the minimum of the
			// remainder there. For example, 5, 3, 4 becomes 3, 5, 4 after pass 0 and 3, 4, 5 after
			// pass 1. Equal distances may change order.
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
		// Example: angle 330 with viewAngle 90 wraps the right arc to 330..60 and makes the left
		// arc 240..330. Heading 20 is then accepted and 200 is not; the ends 60 and 240 are both
		// excluded.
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
