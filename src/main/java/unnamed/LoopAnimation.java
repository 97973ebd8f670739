package unnamed;

public class LoopAnimation extends Figure {
	public LoopAnimation(GameContext gc) {
		Figure.context = gc;
		this.reset();
	}

	public void reset() {
		this.targetFrame = -1;
		this.paused = false;
		this.active = true;
		this.state = 0;
		this.elapsed = 0.0f;
		this.speed = 0.0f;
		if (this.type == 1)
			this.frame = 1;
		else
			this.frame = 0;
		if (this.drawer.isReady()) {
			this.drawer.startSequenceWithFlags(this.frame,
					0, 0, 0, (byte) 1);
			if (this.mode == 1) {
				this.drawer.setFrameFlags(this.frame,
						(byte) 2);
			}
		}
	}

	public void start(int type, int mode, Point point, int n2, int n3) {
		this.setSpeedLevel(n3);
		this.setType(type);
		this.setMode(mode);
		int n5;
		if (type == 0)
			n5 = 0;
		else
			n5 = 1;
		this.setFrameAt(n2, n5, point);
	}

	public void update(float elapsed, long n) {
		if (!this.paused) {
			this.elapsed += elapsed;
			this.drawer.advance(n, this.frame);
			switch(this.state) {
			case 1: {
				if (!this.drawer.isSequenceDone(this.frame)) {
					this.drawer.rewindToFrame(this.frame, this.targetFrame);
				}
				break;
			}
			}
		}
	}
}
