/*
 * Measures the time between frames, the total time since reset and a frame rate averaged over a
 * window. tick must be called once per frame, and each delta runs from the previous tick or from
 * reset.
 */
package unnamed;

public class FrameTimer {

	public FrameTimer() {
		this.msPerSecond = 1000;
		this.deltaMs = 0;
		this.deltaSec = 0.0f;
		this.fps = 0.0f;
		this.totalTime = 0.0f;
		this.setScale(1);
		this.reset();
	}

	public void reset() {
		this.frameCount = 0;
		this.lastTime = (this.windowStart = System.currentTimeMillis());
		this.totalTime = 0.0f;
	}

	public void setScale(int seconds) {
		this.windowMs = this.msPerSecond * seconds;
	}

	public float getDeltaSec() {
		return this.deltaSec;
	}

	public int getDeltaMs() {
		return this.deltaMs;
	}

	public void tick() {
		long now = System.currentTimeMillis();
		++this.frameCount;
		// The rate is refreshed only after the window passes: 45 frames over 1500 ms give 45 *
		// 1000 / 1500 = 30.
		if (now - this.windowStart > this.windowMs) {
			long windowElapsed = now - this.windowStart;
			if (windowElapsed > 0L)
				this.fps = (float)this.frameCount * this.msPerSecond / windowElapsed;
			this.frameCount = 0;
			this.windowStart = now;
		}
		// deltaSec comes from whole milliseconds, so 16 ms gives 0.016 s.
		this.deltaMs = (int)(now - this.lastTime);
		this.deltaSec = this.deltaMs * 0.001f;
		this.lastTime = now;
		this.totalTime += this.deltaSec;
	}

	public float getTotalTime() {
		return this.totalTime;
	}

	private int windowMs;
	private int frameCount;
	private long windowStart;
	private long lastTime;
	private int msPerSecond;
	private int deltaMs;
	private float deltaSec;
	private float fps;
	private float totalTime;
}
