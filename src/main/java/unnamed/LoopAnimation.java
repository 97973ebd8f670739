/*
 * Loops a Figure's drawer sequence. reset picks sequence 1 for type 1, and start picks it for any
 * non-zero type; otherwise sequence 0 is used.
 */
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
			this.sequence = 1;
		else
			this.sequence = 0;
		if (this.drawer.isReady()) {
			this.drawer.startSequenceWithFlags(this.sequence,
					0, 0, 0, (byte) 1);
			if (this.mode == 1) {
				this.drawer.setFrameFlags(this.sequence,
						(byte) 2);
			}
		}
	}

	public void start(int type, int mode, Point point, int newState, int newSpeedLevel) {
		this.setSpeedLevel(newSpeedLevel);
		this.setType(type);
		this.setMode(mode);
		int newSequence;
		if (type == 0)
			newSequence = 0;
		else
			newSequence = 1;
		this.startSequence(newState, newSequence, point);
	}

	/**
	 * A paused figure neither gains elapsed time nor advances the drawer.
	 */
	public void update(float deltaSec, long deltaMs) {
		if (!this.paused) {
			this.elapsed += deltaSec;
			this.drawer.advance(deltaMs, this.sequence);
			switch(this.state) {
			// In state 1, while the sequence is not done, every update rewinds it to targetFrame,
			// which reset sets to -1.
			case 1: {
				if (!this.drawer.isSequenceDone(this.sequence)) {
					this.drawer.rewindToFrame(this.sequence, this.targetFrame);
				}
				break;
			}
			}
		}
	}
}
