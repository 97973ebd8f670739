/*
 * Plays one drawer sequence of a Figure, moving it by an offset on every update and reporting when
 * the sequence ends. start sets speed and mode before startSequence, and update is then called
 * once per frame.
 */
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
		this.sequence = 0;
		// Sequence 0 is started only once the drawer is ready; mode 1 also sets frame flag 2 on
		// it.
		if (this.drawer.isReady()) {
			this.drawer.startSequenceWithFlags(this.sequence, 0, 0, 0,
					(byte) 1);
			if (this.mode == 1) {
				this.drawer.setFrameFlags(this.sequence,
						(byte) 2);
			}
		}
	}

	public boolean isDone() {
		return this.drawer.isSequenceDone(this.sequence);
	}

	public void start(int mode, Point point, int newState, int newSequence, int newSpeedLevel) {
		this.setSpeedLevel(newSpeedLevel);
		this.setMode(mode);
		this.startSequence(newState, newSequence, point);
	}

	public void update(float deltaSec, long deltaMs, Point offset) {
		if (!this.paused) {
			this.elapsed += deltaSec;
			this.drawer.advance(deltaMs, this.sequence);
			Point position = this.drawer.getPosition(this.sequence);
			// The offset is added to the current position every frame, so it is a per-update
			// displacement, not an absolute place.
			position.add(offset);
			this.drawer.setPosition(this.sequence, position);
			position = null;
			switch(this.state) {
			case 0: {
				this.finished = false;
				break;
			}
			case 1:
			case 2: {
				// In states 1 and 2 finished becomes true once the sequence ends; state 0 keeps it
				// false.
				if (this.drawer.isSequenceDone(this.sequence)) {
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
