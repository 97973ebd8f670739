/*
 * Holds a rectangle's min and max extents on both axes plus one boolean flag, and groups static
 * helpers that turn small integer inputs into an angle, a range, a progress value and a length.
 * The instance methods only store and copy values. The static helpers read no instance state and
 * do not depend on each other.
 */
package unnamed;

public class Bounds
{
    public float minX;
    public float minY;

    public float maxX;
    public float maxY;
    /**
     * Cleared by reset and copied by copyFrom, but left unchanged by set.
     */
    private boolean flag;

    public Bounds() {
        this.reset();
    }

    public void reset() {
        this.minX = 0.0f;
        this.minY = 0.0f;
        this.maxX = 0.0f;
        this.maxY = 0.0f;
        this.flag = false;
    }

    /**
     * The arguments come in the order minX, maxX, minY, maxY, not as x and y pairs.
     */
    public void set(final float minX, final float maxX, final float minY, final float maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    public void copyFrom(final Bounds other) {
        this.minX = other.minX;
        this.minY = other.minY;
        this.maxX = other.maxX;
        this.maxY = other.maxY;
        this.flag = other.flag;
    }

    /**
     * When n2 is 1, n from 0 to 4 maps to 35, 20, 0, -20, -35. Any other n2 gives 25, 10, 0, -10,
     * -25. Any n other than 0, 1, 3 or 4 yields 0.
     */
    public static float getAngle(final int n, final int n2) {
        if (n2 == 1) {
            switch (n) {
                case 0: {
                    return 35.0f;
                }
                case 1: {
                    return 20.0f;
                }
                case 3: {
                    return -20.0f;
                }
                case 4: {
                    return -35.0f;
                }
                default: {
                    return 0.0f;
                }
            }
        }
        else {
            switch (n) {
                case 0: {
                    return 25.0f;
                }
                case 1: {
                    return 10.0f;
                }
                case 3: {
                    return -10.0f;
                }
                case 4: {
                    return -25.0f;
                }
                default: {
                    return 0.0f;
                }
            }
        }
    }

    /**
     * Grows from 3 by 0.2 per step of n when n2 is 1, and by 0.35 otherwise. It is capped at 5
     * with no lower bound: n 6 with n2 0 gives 3 + 2.1 = 5.1, which becomes 5.
     */
    public static float getRange(final int n, final int n2) {
        float range = 3.0f;
        if (n2 == 1) {
            range += 0.2f * n;
        }
        else {
            range += 0.35f * n;
        }
        if (range > 5.0f) {
            range = 5.0f;
        }
        return range;
    }

    /**
     * The fraction is n over area.y + area.height. With n 50, a sum of 100 and n2 1, the result is
     * 25 + 35 * 0.5 = 42.5. Anything above 80 is capped, and there is no lower bound.
     */
    public static float computeProgress(final Rect2 area, final int n, final int n2) {
        final float fraction = (float) n / (area.y + area.height);
        float progress = 25.0f;
        if (n2 == 1) {
            progress += 35.0f * fraction;
        }
        else {
            progress += 30.0f * fraction;
        }
        if (progress > 80.0f) {
            progress = 80.0f;
        }
        return progress;
    }

    public static float computeLength(final float angle) {
        final float n2 = 150.0f;
        float lengthSquared = 0.0f;
        // Divides 1500 by the sine of twice the angle and hands the quotient to sqrtValue. A zero
        // sine makes the float quotient infinite.
        lengthSquared = n2 * 10.0f / MathUtils.sin(2.0f * angle);
        return MathUtils.sqrtValue(lengthSquared);
    }

    public void setFlag(final boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return this.flag;
    }
}
