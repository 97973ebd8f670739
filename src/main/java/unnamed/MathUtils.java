/*
 * Float trigonometry helpers that work in degrees: conversions, sine and cosine through Math, and
 * angle wrapping. The arctangent comes from a rational approximation with range reduction, which
 * atan2Degrees turns into a full-circle angle.
 */
package unnamed;

public class MathUtils {
	public static float toRadians(float angle) {
		return angle * 0.01745F;
	}

	public static float toDegrees(float radians) {
		return radians * 57.29578F;
	}

	public static float absValue(float input) {
		return input > 0.0F ? input : -input;
	}

	/**
	 * This only shifts the value by 0.5 away from zero. An int cast of the result, which truncates
	 * toward zero, completes the rounding, e.g. -2.5 becomes -3.0 and then -3.
	 */
	public static float roundHalfAway(float input) {
		return input > 0.0F ? input + 0.5F : input - 0.5F;
	}

	public static float sinDegreesInt(int angle) {
		return (float) Math.sin(toRadians(angle));
	}

	public static float cosDegreesInt(int angle) {
		return (float) Math.cos(toRadians(angle));
	}

	public static float sin(float angle) {
		return (float) Math.sin(toRadians(angle));
	}

	public static float cos(float angle) {
		return (float) Math.cos(toRadians(angle));
	}

	// brings an angle in degrees into 0..360
	public static float normalizeAngle(float angle) {
		// Wraps one turn per loop pass, so -30 becomes 330 and 720 becomes 0; 360 itself is
		// excluded.
		while (angle < 0.0F) {
			angle += 360.0F;
		}
		while (angle >= 360.0F) {
			angle -= 360.0F;
		}
		return angle;
	}

	public static float sqrtValue(float input) {
		return (float) Math.sqrt(input);
	}

	// Rational approximation of atan, accurate for small non-negative inputs.
	public static float atanRational(float input) {
		float squared;
		squared = input * input;
		return ((((squared * 0.16154F + 0.26846F) * squared + 0.1153F) * squared + 0.17804F) * squared + 0.89679F)
				/ (((((squared + 0.58957F) * squared + 0.53627F) * squared + 0.16668F) * squared + 0.20793F) * squared + 0.89679F)
				* input;
	}

	// Reduces the argument range before applying the rational approximation.
	public static float atanApprox(float input) {
		// Above 2.41421 the code uses atan(x) = 1.5708 - atan(1/x), and between the thresholds
		// 0.7854 + atan((x - 1)/(x + 1)). This way atanRational only receives arguments from about
		// -0.29 to 0.41.
		if (input < 0.41421F) {
			return atanRational(input);
		}
		if (input > 2.41421F) {
			return 1.5708F - atanRational(1.0F / input);
		}
		return 0.7854F + atanRational((input - 1.0F) / (input + 1.0F));
	}

	// angle of the vector (x, y) in degrees, 0..360, counter-clockwise from +x
	public static float atan2Degrees(float y, float x) {
		if (x == 0.0F) {
			if (y > 0.0F) return 90.0F;
			if (y < 0.0F) return 270.0F;
			return 0.0F;
		}
		// Example: y = 1, x = -1 gives atanSigned(-1) = -0.7854, about -45 degrees, and adding 180
		// yields 135; y = -1, x = 1 gives -45, which normalizeAngle turns into 315.
		float angle = toDegrees(atanSigned(y / x));
		if (x < 0.0F) {
			angle += 180.0F;
		}
		return normalizeAngle(angle);
	}

	public static float atanSigned(float input) {
		float result;
		if (input > 0.0F) {
			result = atanApprox(input);
		} else {
			result = -atanApprox(-input);
		}
		return result;
	}
}
