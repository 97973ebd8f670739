package unnamed;

// The bowler's turn on a delivery: degrees the ball turns when it pitches
public class Stroke {
	public float spin;

	public Stroke() {
		reset();
	}

	public void reset() {
		spin = 0.0F;
	}

	public void copyStroke(Stroke other) {
		spin = other.spin;
	}
}
