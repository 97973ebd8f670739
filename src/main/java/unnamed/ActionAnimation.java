package unnamed;

public class ActionAnimation extends Figure {

	public ActionAnimation(GameContext gc) {
		Figure.context = gc;
		this.reset();
	}

	public void reset() {
		this.targetFrame = -1;
		this.finished = false;
		this.paused = false;
		this.active = true;
		this.state = 0;
		this.elapsed = 0.0f;
		this.speed = 0.0f;
		this.frame = 0;
		if (this.drawer.isReady()) {
			this.drawer.startSequenceWithFlags(this.frame, 0, 0, 0,
					(byte) 1);
			if (this.mode == 1) {
				this.drawer.setFrameFlags(this.frame,
						(byte) 2);
			}
		}
	}

	public boolean isDone() {
		return this.drawer.isSequenceDone(this.frame);
	}

	public void start(int mode, Point point, int n2, int n3, int n4) {
		this.setSpeedLevel(n4);
		this.setMode(mode);
		this.setFrameAt(n2, n3, point);
	}

	public void update(float elapsed, long n, Point offset) {
		if (!this.paused) {
			this.elapsed += elapsed;
			this.drawer.advance(n, this.frame);
			Point position = this.drawer.getPosition(this.frame);
			position.add(offset);
			this.drawer.setPosition(this.frame, position);
			position = null;
			switch(this.state) {
			case 0: {
				this.finished = false;
				break;
			}
			case 1:
			case 2: {
				if (this.drawer.isSequenceDone(this.frame)) {
					this.finished = true;
					return;
				}
				break;
			}
			}
		}
	}

	public boolean finished;
}
