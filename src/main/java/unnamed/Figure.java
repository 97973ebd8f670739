package unnamed;

public class Figure {
	public Animation drawer;
	public static GameContext context;
	public float elapsed;
	public float speed;
	public int speedLevel;
	public int type;
	public int state;
	public int mode;

	public int targetFrame;
	public int frame;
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
		targetFrame = -1;
		frame = -1;
		paused = false;
		active = false;
	}

	public void load(int x, int y) {
		drawer.load(x, y);
	}

	public boolean isPlaying() {
		return drawer.isReady();
	}

	public void release() {
		drawer.clearFrames();
	}

	public void destroy() {
		drawer.release();
	}

	public void setTargetFrame(int target) {
		targetFrame = target;
	}

	public void startAt(int seq, int param, int x, int y) {
		Point pos = new Point();
		pos.x = x;
		pos.y = y;
		setFrameAt(seq, param, pos);
		pos = null;
	}

	public void setFrameAt(int seq, int param, Point pos) {
		state = seq;
		frame = param;
		drawer.startSequence(frame, 0, pos.x, pos.y);
		if (mode == 1)
			drawer.setFrameFlags(frame, (byte) 2);
		else
			drawer.setFrameFlags(frame, (byte) 1);
	}

	public Point getActionPosition(int src, int dst) {
		Point result = null;
		if (drawer.isOutOfRange(src) || drawer.isOutOfRange(dst))
			return result;
		int offsetX = 0;
		int offsetY = 0;
		Rect2 rNeo = null;
		Rect2 rV2 = null;
		int srcFrame = drawer.getStartFrame(src);
		int dstFrame = drawer.getCurrentFrame(dst);
		Point diff = drawer.getPosition(dst);
		rNeo = drawer.getFrameBounds(src, srcFrame);
		rV2 = drawer.getFrameBounds(dst, dstFrame);
		offsetX = rNeo.width - rV2.width;
		offsetY = rNeo.height - rV2.height;
		rNeo = null;
		rV2 = null;
		if (mode == 0)
			diff.x -= offsetX;
		diff.y -= offsetY;
		return diff;
	}

	public void setAnchor(int x, int y) {
		Point pos = new Point();
		pos.set(x, y);
		drawer.setPosition(frame, pos);
		pos = null;
	}

	public int getShot() {
		return drawer.getCurrentFrame(frame);
	}

	public int getAction() {
		return frame;
	}

	public Point getPosition() {
		return drawer.getPosition(frame);
	}

	public boolean isFrameEnded() {
		return drawer.isSequenceDone(frame);
	}

	public boolean isComplete() {
		if (drawer.getCurrentFrame(frame) == targetFrame) {
			return true;
		} else {
			return false;
		}
	}

	public void updatePlayback() {
		if (active) {
			drawer.play(frame);
		}
	}

	public void setSpeedLevel(int lv) {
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

	public void setVisible(boolean flag) {
		drawer.setUpdatesEnabled(flag);
	}

	public boolean isReady() {
		return drawer.isReady();
	}

	public void setActive(boolean flag) {
		active = flag;
	}

	public int getLevel() {
		return speedLevel;
	}

	public int getState() {
		return state;
	}

	public int getFacing() {
		return mode;
	}
}
