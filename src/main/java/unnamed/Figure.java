/*
 * Wraps one Animation, built from the static context shared by every Figure, and tracks a single
 * current sequence index with state, mode, type and speed level. startAt and startSequence record
 * the state and sequence, start that sequence in the drawer at a position and set its frame flags
 * from mode. Most queries then forward to the drawer with the current sequence. The constructor
 * hands whatever context holds at that moment to the new Animation.
 */
package unnamed;

public class Figure {
	public Animation drawer;
	public static GameContext context;
	/**
	 * Mover declares its own elapsed field, which hides this one, so code in Mover reads and
	 * writes that field instead.
	 */
	public float elapsed;
	public float speed;
	public int speedLevel;
	public int type;
	public int state;
	public int mode;

	public int targetFrame;
	public int sequence;
	public boolean paused;
	public boolean active;

	public Figure() {
		drawer = new Animation(context);
		elapsed = 0;
		speed = 0;
		speedLevel = 2;
		type = 0;
		state = 0;
		mode = 0;
		// -1 means no target frame and no sequence until setTargetFrame or startSequence assigns
		// one.
		targetFrame = -1;
		sequence = -1;
		paused = false;
		active = false;
	}

	public void load(int animData, int imageId) {
		drawer.load(animData, imageId);
	}

	public boolean isPlaying() {
		// Makes the same drawer check as isReady.
		return drawer.isReady();
	}

	public void release() {
		drawer.clearImages();
	}

	public void destroy() {
		drawer.release();
	}

	public void setTargetFrame(int target) {
		targetFrame = target;
	}

	public void startAt(int newState, int newSequence, int x, int y) {
		Point pos = new Point();
		pos.x = x;
		pos.y = y;
		startSequence(newState, newSequence, pos);
		pos = null;
	}

	public void startSequence(int newState, int newSequence, Point pos) {
		state = newState;
		sequence = newSequence;
		drawer.startSequence(sequence, 0, pos.x, pos.y);
		// Mode 1 gives the sequence frame flag 2 and any other mode gives flag 1; getFacing
		// returns this same mode value.
		if (mode == 1)
			drawer.setFrameFlags(sequence, (byte) 2);
		else
			drawer.setFrameFlags(sequence, (byte) 1);
	}

	public Point getActionPosition(int nextSequence, int currentSequence) {
		Point result = null;
		if (drawer.isOutOfRange(nextSequence) || drawer.isOutOfRange(currentSequence))
			return result;
		int offsetX = 0;
		int offsetY = 0;
		Rect2 nextBounds = null;
		Rect2 currentBounds = null;
		int nextStartFrame = drawer.getStartFrame(nextSequence);
		int currentFrame = drawer.getCurrentFrame(currentSequence);
		Point position = drawer.getPosition(currentSequence);
		nextBounds = drawer.getFrameBounds(nextSequence, nextStartFrame);
		currentBounds = drawer.getFrameBounds(currentSequence, currentFrame);
		// The position shifts by the size change between the next sequence's first frame and the
		// current frame. For example, next width 40 against current 30 and heights 60 against 50
		// at (100, 50) gives (90, 40) in mode 0. In any other mode only y moves, giving (100, 40).
		offsetX = nextBounds.width - currentBounds.width;
		offsetY = nextBounds.height - currentBounds.height;
		nextBounds = null;
		currentBounds = null;
		if (mode == 0)
			position.x -= offsetX;
		position.y -= offsetY;
		return position;
	}

	public void setPosition(int x, int y) {
		Point pos = new Point();
		pos.set(x, y);
		drawer.setPosition(sequence, pos);
		pos = null;
	}

	public int getCurrentFrame() {
		return drawer.getCurrentFrame(sequence);
	}

	public int getAction() {
		return sequence;
	}

	public Point getPosition() {
		return drawer.getPosition(sequence);
	}

	public boolean isSequenceDone() {
		return drawer.isSequenceDone(sequence);
	}

	public boolean isAtTargetFrame() {
		if (drawer.getCurrentFrame(sequence) == targetFrame) {
			return true;
		} else {
			return false;
		}
	}

	public void draw() {
		if (active) {
			drawer.draw(sequence);
		}
	}

	public void setSpeedLevel(int lv) {
		// Values outside 0..2 are ignored without error, so the previous level is kept (2 by
		// default).
		if (lv < 0 || lv > 2) {
			return;
		}
		speedLevel = lv;
	}

	public void setType(int i) {
		if (i < 0) {
			return;
		}
		type = i;
	}

	public int getType() {
		return type;
	}

	public void setMode(int param) {
		if (param < 0) {
			return;
		}
		mode = param;
	}

	public void setState(int param) {
		if (param < 0) {
			return;
		}
		state = param;
	}

	public void setUpdatesEnabled(boolean flag) {
		drawer.setUpdatesEnabled(flag);
	}

	public boolean isReady() {
		return drawer.isReady();
	}

	public void setActive(boolean flag) {
		active = flag;
	}

	public int getSpeedLevel() {
		return speedLevel;
	}

	public int getState() {
		return state;
	}

	public int getFacing() {
		return mode;
	}
}
