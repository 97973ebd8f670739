package unnamed;

public class Bounds
{
    public float minX;
    public float minY;

    public float maxX;
    public float maxY;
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

    public void set(final float minX, final float maxX, final float minY, final float maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    public void copyFrom(final Bounds bounds) {
        this.minX = bounds.minX;
        this.minY = bounds.minY;
        this.maxX = bounds.maxX;
        this.maxY = bounds.maxY;
        this.flag = bounds.flag;
    }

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

    public static float getRange(final int n, final int n2) {
        float n3 = 3.0f;
        if (n2 == 1) {
            n3 += 0.2f * n;
        }
        else {
            n3 += 0.35f * n;
        }
        if (n3 > 5.0f) {
            n3 = 5.0f;
        }
        return n3;
    }

    public static float computeProgress(final Rect2 rect2, final int n, final int n2) {
        final float n3 = (float) n / (rect2.y + rect2.height);
        float n4 = 25.0f;
        if (n2 == 1) {
            n4 += 35.0f * n3;
        }
        else {
            n4 += 30.0f * n3;
        }
        if (n4 > 80.0f) {
            n4 = 80.0f;
        }
        return n4;
    }

    public static float computeLength(final float n) {
        final float n2 = 150.0f;
        float n3 = 0.0f;
        n3 = n2 * 10.0f / MathUtils.sin(2.0f * n);
        return MathUtils.sqrtValue(n3);
    }

    public void setFlag(final boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return this.flag;
    }
}
