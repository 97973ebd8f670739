package unnamed;

// Flight of the ball: a point on the ground plane (x, y) with a height z above it.
// Angles are in degrees, counter-clockwise from +x with y growing down the screen;
// lengths in pixels, times in seconds.
public class BallPhysics {
	/**
	 * GRAVITY pulls vz down in px/s²; ROLL_DRAG takes ground speed off a rolling ball in px/s². A
	 * launch from z = 0 lands after 2·vz/GRAVITY seconds, so vz = 100 gives 1 s.
	 */
	public static final float GRAVITY = 200.0F;
	public static final float ROLL_DRAG = 90.0F;
	public static final float RESTITUTION = 0.45F;
	public static final float MIN_SPEED = 3.0F;
	public static final float SPEED_SCALE = 0.1F;
	public static final int SIZE = 4;
	public static final int HIT_SIZE = 6;

	public Point position;
	public Point groundPosition;
	public Rect2 bounds;
	public Rect2 ballRect;
	public Rect2 shadowRect;
	public float x;
	public float y;
	public float z;
	public float vx;
	public float vy;
	public float vz;
	public float startX;
	public float startY;
	public float speed;
	public float angle;
	public float heading;
	public float spin;
	public float time;
	public float lastStep;
	public float maxBounces;
	public float timeScale;
	public int phase;
	public int bounceCount;
	public int shotCount;
	public boolean active;
	public boolean visible;
	public boolean gravity;
	public boolean drag;
	public boolean bounce;
	public boolean rolling;
	public boolean struck;
	public boolean guided;
	public boolean frozen;
	public boolean insideBoundary;
	public boolean spinLeft;
	public boolean spinRight;
	public BallPhysics scratch;

	public BallPhysics() {
		position = new Point();
		groundPosition = new Point();
		bounds = new Rect2();
		ballRect = new Rect2();
		shadowRect = new Rect2();
		reset();
	}

	public void reset() {
		x = 0.0F;
		y = 0.0F;
		z = 0.0F;
		vx = 0.0F;
		vy = 0.0F;
		vz = 0.0F;
		startX = 0.0F;
		startY = 0.0F;
		speed = 0.0F;
		angle = 0.0F;
		heading = 0.0F;
		spin = 0.0F;
		time = 0.0F;
		lastStep = 0.0F;
		maxBounces = 3.0F;
		timeScale = 1.0F;
		phase = 0;
		bounceCount = 0;
		shotCount = 0;
		active = false;
		visible = false;
		gravity = true;
		drag = true;
		bounce = true;
		rolling = true;
		struck = false;
		guided = false;
		frozen = false;
		insideBoundary = true;
		spinLeft = false;
		spinRight = false;
		updateRects();
	}

	/**
	 * The copy is always made active and unfrozen, so it can be stepped even while this ball is
	 * held or idle. struck, shotCount, guided, insideBoundary, visible, lastStep and timeScale are
	 * not copied.
	 */
	public void copyFrom(BallPhysics other) {
		x = other.x;
		y = other.y;
		z = other.z;
		vx = other.vx;
		vy = other.vy;
		vz = other.vz;
		startX = other.startX;
		startY = other.startY;
		speed = other.speed;
		angle = other.angle;
		heading = other.heading;
		spin = other.spin;
		time = other.time;
		maxBounces = other.maxBounces;
		phase = other.phase;
		bounceCount = other.bounceCount;
		active = true;
		frozen = false;
		gravity = other.gravity;
		drag = other.drag;
		bounce = other.bounce;
		rolling = other.rolling;
		spinLeft = other.spinLeft;
		spinRight = other.spinRight;
	}

	// ---- settings ----
	public void setElapsed(float elapsed) { time = elapsed; }
	public float elapsed() { return time; }
	public void setGravity(boolean on) { gravity = on; }
	public void setDrag(boolean on) { drag = on; }
	public void setBounce(boolean on) { bounce = on; }
	/**
	 * A count of zero or less turns bouncing off. The count is compared with bounceCount in
	 * land(), so 3 lets the fourth landing turn into a roll.
	 */
	public void setBounce(float count) { maxBounces = count; bounce = count > 0.0F; }
	public void setRolling(boolean on) { rolling = on; }
	public void setActive(boolean on) { active = on; }
	public void setVisible(boolean on) { visible = on; }
	public void setFrozen(boolean on) { frozen = on; }
	public void setGuided(boolean on) { guided = on; }
	public void setInsideBoundary(boolean on) { insideBoundary = on; }
	public void setSpinLeft(boolean on) { spinLeft = on; }
	public void setSpinRight(boolean on) { spinRight = on; }

	// ---- state ----
	public boolean isStruck() { return struck; }
	public boolean isVisible() { return visible; }
	public boolean isInFlight() { return active && phase >= 1 && phase <= 3; }
	// the ball is live and down on the ground (it has landed, or it runs along it): nobody holds it
	// and it has not gone over the boundary
	public boolean isMoving() { return active && !frozen && insideBoundary && phase >= 2; }
	public boolean hasStopped() { return phase == 4; }
	// 1 in the air before the first bounce, 2 bouncing, 3 rolling, 4 stopped; once off the bat or pad
	// the ball is no longer a delivery before it pitches, and counts as 2 until it lands
	public int getPhase() { return phase == 1 && shotCount > 0 ? 2 : phase; }
	// vertical speed as a share of the launch speed: near 0 at the top of the arc
	public float getVerticalSpeedRatio() {
		if (speed <= 0.0F) return 0.0F;
		return MathUtils.absValue(vz) / speed;
	}
	public float getGroundSpeed() { return MathUtils.sqrtValue(vx * vx + vy * vy); }
	public float getMinSpeed() { return MIN_SPEED; }
	// the speed the ball was launched at
	public float getLaunchSpeed() { return speed; }
	public float getRollDrag() { return ROLL_DRAG; }
	// height band of the ball, 16 pixels each
	public int getHeightBand() { return (int) (z / 16.0F); }
	// bounces made since the launch
	public int getBounceCount() { return bounceCount; }
	public int getShotCount() { return shotCount; }
	public float getTimeScale() { return timeScale; }
	public float getLastStep() { return lastStep; }

	public Vector2 getPosition() { return new Vector2(x, y); }

	// where the ball first comes down from its current arc: the line of the ball runs from
	// the point where it was let go (getReleasePoint) through here and on past the batsman
	public Vector2 getFirstLandingPoint() {
		BallPhysics s = simulation();
		// Every prediction is capped at 800 steps of 0.01 s (8 s). If the cap is hit, the result
		// is wherever the copy stood.
		for (int i = 0; i < 800 && s.phase == 1; i++) {
			s.step(0.01F);
		}
		return new Vector2(s.x, s.y);
	}

	// where the ball was let go
	public Vector2 getReleasePoint() { return new Vector2(startX, startY); }

	// where the ball comes to rest
	public Vector2 getRestPoint() {
		BallPhysics s = simulation();
		for (int i = 0; i < 800 && s.phase >= 1 && s.phase <= 3; i++) {
			s.step(0.01F);
		}
		return new Vector2(s.x, s.y);
	}

	// where the ball next touches the ground (its place if it is on the ground)
	public Vector2 getNextLandingPoint() {
		BallPhysics s = simulation();
		int bounces = s.bounceCount;
		// Stops at the next touch of the ground or bounce. A ball already on the ground (z = 0)
		// returns its own place.
		for (int i = 0; i < 800 && s.z > 0.0F && s.bounceCount == bounces; i++) {
			s.step(0.01F);
		}
		return new Vector2(s.x, s.y);
	}

	// samples the coming path: ground x, y and ground speed every quarter second
	public void fillCandidates(float[][] candidates) {
		BallPhysics s = simulation();
		// Each row needs at least 3 entries. Row 0 is the present state, and each later row is 25
		// steps (0.25 s) on.
		for (int k = 0; k < candidates.length; k++) {
			candidates[k][0] = s.x;
			candidates[k][1] = s.y;
			candidates[k][2] = s.getGroundSpeed();
			for (int i = 0; i < 25; i++) {
				s.step(0.01F);
			}
		}
	}

	// time until the ball passes closest to the ground point; out[0] gets its height there
	public float project(Vector2 point, float[] out) {
		BallPhysics s = simulation();
		float best = distance(s.x, s.y, point.x, point.y);
		float bestTime = 0.0F;
		float bestHeight = s.z;
		// Looks at most 4 s ahead. The strict < keeps the earliest of equal distances. If nothing
		// comes closer, the result is time 0 and the current height, and out needs at least one
		// entry.
		for (int i = 1; i <= 400 && s.phase >= 1 && s.phase <= 3; i++) {
			s.step(0.01F);
			float d = distance(s.x, s.y, point.x, point.y);
			if (d < best) {
				best = d;
				bestTime = i * 0.01F;
				bestHeight = s.z;
			}
		}
		out[0] = bestHeight;
		return bestTime;
	}

	// ---- launches ----
	// throw from one ground point to another at the given elevation; factor scales the speed
	public void launch(Vector2 from, Vector2 to, float elevation, float factor) {
		x = from.x;
		y = from.y;
		z = 0.0F;
		float range = distance(from, to);
		float v;
		// When sin(2·elevation) is below 0.01, which covers elevations near 0 and near 90, the
		// ball is rolled instead of thrown. Its speed is set so ROLL_DRAG stops it after range:
		// 100 px gives sqrt(2·90·100) ≈ 134.2 px/s.
		if (MathUtils.sin(2.0F * elevation) < 0.01F) {
			v = MathUtils.sqrtValue(2.0F * ROLL_DRAG * range);
			elevation = 0.0F;
		} else {
			v = launchSpeed(range, elevation);
		}
		// A factor of zero or less leaves the speed unscaled.
		if (factor > 0.0F) v *= factor;
		struck = false;
		start(v, elevation, angleBetween(from, to));
	}

	// the batsman's shot: speed in tenths of a pixel per second, elevation and direction
	public void launch(float power, float elevation, float direction) {
		x = GameView.strikerPosition.x;
		y = GameView.strikerPosition.y;
		z = 0.0F;
		struck = true;
		guided = false;
		shotCount++;
		// power is in tenths: 1000 becomes 100 px/s.
		start(power * SPEED_SCALE, elevation, direction);
	}

	// the ball glances off bat or pad into the field; not a scoring stroke
	public void deflect(float power, float elevation, float direction) {
		x = GameView.strikerPosition.x;
		y = GameView.strikerPosition.y;
		z = 0.0F;
		struck = false;
		shotCount++;
		start(power * SPEED_SCALE, elevation, direction);
	}

	// a delivery: the arc starts on the ground at from and the ball is let go at its top
	public void launch(Vector2 from, float power, float elevation, float direction, Stroke stroke, float flightTime) {
		x = from.x;
		y = from.y;
		z = 0.0F;
		struck = false;
		start(power, elevation, direction);
		spin = stroke.spin;
		if (spinLeft) spin += 10.0F;
		if (spinRight) spin -= 10.0F;
		// Steps the arc up to its top (vz / GRAVITY seconds; vz = 100 gives 0.5 s, i.e. 50 steps).
		// The top becomes the release point, and the clock restarts there. Truncation leaves the
		// ball just short of the top, and a rising ball never lands inside this loop.
		float toTop = vz / GRAVITY;
		int steps = (int) (toTop / 0.01F);
		for (int i = 0; i < steps; i++) {
			step(0.01F);
		}
		startX = x;
		startY = y;
		time = 0.0F;
	}

	public void start(float power, float elevation, float direction) {
		speed = power;
		angle = elevation;
		heading = direction;
		float ground = power * MathUtils.cos(elevation);
		vx = ground * MathUtils.cos(direction);
		// y grows down the screen, so vy is negated: direction 90 moves the ball up the screen.
		vy = -ground * MathUtils.sin(direction);
		vz = power * MathUtils.sin(elevation);
		startX = x;
		startY = y;
		time = 0.0F;
		bounceCount = 0;
		active = true;
		frozen = false;
		insideBoundary = true;
		// A ball with no upward speed that starts on the ground goes straight to rolling (phase
		// 3).
		if (vz > 0.0F || z > 0.0F) phase = 1;
		else phase = 3;
		updateRects();
	}

	// ---- motion ----
	public void step(float dt) {
		// Does nothing while inactive, frozen, or in phase 0 or 4.
		if (!active || frozen || phase < 1 || phase > 3) return;
		time += dt;
		lastStep = dt;
		if (phase == 1 || phase == 2) {
			if (gravity) vz -= GRAVITY * dt;
			x += vx * dt;
			y += vy * dt;
			z += vz * dt;
			// A landing needs the ball to be at or below the ground and not rising.
			if (z <= 0.0F && vz <= 0.0F) {
				z = 0.0F;
				land();
			}
		} else {
			float v = getGroundSpeed();
			float slow = (drag ? ROLL_DRAG : 0.0F) * dt;
			// The ball stops when it is at or under MIN_SPEED, or when this step's drag would
			// reverse it. With drag off, slow is 0 and ground speed stays constant above
			// MIN_SPEED.
			if (v <= MIN_SPEED || v <= slow) {
				vx = 0.0F;
				vy = 0.0F;
				phase = 4;
			} else {
				// Drag acts along the direction of motion, so the heading is kept.
				vx -= vx / v * slow;
				vy -= vy / v * slow;
				x += vx * dt;
				y += vy * dt;
			}
		}
		updateRects();
	}

	public void land() {
		bounceCount++;
		// Spin turns the ground heading by spin degrees at the first landing only. The ground
		// speed is kept.
		if (spin != 0.0F && bounceCount == 1) {
			float v = getGroundSpeed();
			float h = MathUtils.normalizeAngle(MathUtils.atan2Degrees(-vy, vx) + spin);
			vx = v * MathUtils.cos(h);
			vy = -v * MathUtils.sin(h);
		}
		// The bounce keeps 45% of the fall speed: vz = -100 gives 45. Each bounce also cuts ground
		// speed by 20%. A bounce under MIN_SPEED, past maxBounces, or with bouncing off ends in a
		// roll, or in a stop when rolling is off.
		float up = -vz * RESTITUTION;
		if (bounce && bounceCount <= maxBounces && up > MIN_SPEED) {
			vz = up;
			vx *= 0.8F;
			vy *= 0.8F;
			phase = 2;
		} else {
			vz = 0.0F;
			if (rolling) {
				phase = 3;
			} else {
				vx = 0.0F;
				vy = 0.0F;
				phase = 4;
			}
		}
	}

	public void updateRects() {
		// The ball is drawn raised by its height (screen y = y - z). The shadow sits on the ground
		// point, centred across, 2 px tall.
		position.set((int) MathUtils.roundHalfAway(x), (int) MathUtils.roundHalfAway(y - z));
		groundPosition.set((int) MathUtils.roundHalfAway(x), (int) MathUtils.roundHalfAway(y));
		ballRect.setBounds(position.x, position.y, SIZE, SIZE);
		bounds.setBounds(position.x, position.y, HIT_SIZE, HIT_SIZE);
		shadowRect.setBounds(groundPosition.x - (SIZE >> 1), groundPosition.y - 1, SIZE, 2);
	}

	/**
	 * One reused copy: each call overwrites the state the previous prediction left.
	 */
	public BallPhysics simulation() {
		if (scratch == null) scratch = new BallPhysics();
		scratch.copyFrom(this);
		return scratch;
	}

	// ---- helpers ----
	public static float distance(float ax, float ay, float bx, float by) {
		float dx = bx - ax;
		float dy = by - ay;
		return MathUtils.sqrtValue(dx * dx + dy * dy);
	}

	public static float distance(Vector2 a, Vector2 b) {
		return distance(a.x, a.y, b.x, b.y);
	}

	public static float distance(Trajectory a, Trajectory b) {
		return distance(a.x, a.y, b.x, b.y);
	}

	// direction from a to b
	public static float angleBetween(Vector2 a, Vector2 b) {
		// The y terms are swapped because y grows down: b straight up the screen from a gives 90.
		return MathUtils.atan2Degrees(a.y - b.y, b.x - a.x);
	}

	public static float heading(Trajectory a, Trajectory b) {
		return MathUtils.atan2Degrees(a.y - b.y, b.x - a.x);
	}

	// launch speed that carries a ball launched at the elevation the given ground distance
	public static float launchSpeed(float range, float elevation) {
		float s = MathUtils.sin(2.0F * elevation);
		// The clamp keeps the division finite near 0 and 90 degrees. At 45 degrees, range 100
		// needs sqrt(100·200) ≈ 141.4 px/s.
		if (s < 0.01F) s = 0.01F;
		return MathUtils.sqrtValue(range * GRAVITY / s);
	}

	// a shot's power (tenths of a pixel of carry) turned into the launch speed for its elevation
	public static float adjustSpeed(float power, float elevation) {
		// Power 1000 at 45 degrees: range 100, speed 141.4, returned as 1414.
		return launchSpeed(power * SPEED_SCALE, elevation) / SPEED_SCALE;
	}

	public static float apexHeight(float power, float elevation) {
		float up = power * MathUtils.sin(elevation);
		// Speed 100 at 30 degrees: up = 50, apex = 2500 / 400 = 6.25 px.
		return up * up / (2.0F * GRAVITY);
	}

	// time to cover a ground distance at the launch speed and elevation
	public static float flightTime(float range, float power, float elevation, float direction) {
		float ground = power * MathUtils.cos(elevation);
		// A vertical launch has no ground speed and gives 0. Gravity and drag are not counted.
		if (ground <= 0.0F) return 0.0F;
		return range / ground;
	}

	public static Trajectory toTrajectory(Vector2 point) {
		Trajectory t = new Trajectory();
		t.x = point.x;
		t.y = point.y;
		t.update();
		return t;
	}

	// where the ball is drawn at that point of its path
	public static Vector2 toPoint(Trajectory t) {
		return new Vector2(t.screenX, t.screenY);
	}

	// the ground point under that point of the path
	public static Vector2 landingPoint(Trajectory t) {
		return new Vector2(t.x, t.y);
	}
}
