/*
 * Stores a segment as two endpoint vectors and finds where two segments cross using the parametric
 * line-intersection formula. computeIntersection yields the raw parameters along each segment.
 * intersects and clampedIntersection both build on it and apply the same tolerance window to
 * decide a hit.
 */
package unnamed;

public class LineSegment
{
    public Vector2 start;
    public Vector2 end;

    public LineSegment() {
        this.start = new Vector2();
        this.end = new Vector2();
        this.reset();
    }

    public void reset() {
        this.start.reset();
        this.end.reset();
    }

    public void setCoords(final float startX, final float startY, final float endX, final float endY) {
        this.start.set(startX, startY);
        this.end.set(endX, endY);
    }

    public void setEndpoints(final Vector2 startPoint, final Vector2 endPoint) {
        this.start.copyFrom(startPoint);
        this.end.copyFrom(endPoint);
    }

    // returns the intersection parameters along both segments, or (-1, -1) for parallel lines
    public static Vector2 computeIntersection(final LineSegment first, final LineSegment second) {
        final Vector2 result = new Vector2();
        result.set(-1.0f, -1.0f);
        // The denominator is the cross product of the two direction vectors. It is zero when the
        // segments are parallel or collinear, or when either has zero length, and all of these
        // return (-1, -1). Example: first (0,0)-(2,0) and second (1,-1)-(1,1) give 2 * 2 - 0 * 0 =
        // 4.
        final float denominator = (second.end.y - second.start.y) * (first.end.x - first.start.x) - (second.end.x - second.start.x) * (first.end.y - first.start.y);
        if (denominator == 0.0f) {
            return result;
        }
        final float firstNumeratorLeft = (second.end.x - second.start.x) * (first.start.y - second.start.y);
        final float firstNumeratorRight = (second.end.y - second.start.y) * (first.start.x - second.start.x);
        final float secondNumeratorLeft = (first.end.x - first.start.x) * (first.start.y - second.start.y);
        final float secondNumeratorRight = (first.end.y - first.start.y) * (first.start.x - second.start.x);
        // x is the fraction along first and y the fraction along second. In the example both
        // numerators are 2, so each parameter is 2 / 4 = 0.5, which is the point (1, 0).
        result.x = (firstNumeratorLeft - firstNumeratorRight) / denominator;
        result.y = (secondNumeratorLeft - secondNumeratorRight) / denominator;
        return result;
    }

    public static boolean intersects(final LineSegment first, final LineSegment second) {
        final Vector2 parameters = computeIntersection(first, second);
        boolean intersecting;
        // Both parameters must lie within 0 to 1, widened by 0.005 on each side, so a touch just
        // past an endpoint still counts. The (-1, -1) from parallel input always fails this test.
        if (parameters.x >= -0.005f && parameters.x <= 1.005f && parameters.y >= -0.005f && parameters.y <= 1.005f) {
            intersecting = true;
        }
        else {
            intersecting = false;
        }
        return intersecting;
    }

    public static Vector2 clampedIntersection(final LineSegment first, final LineSegment second) {
        final Vector2 result = new Vector2();
        result.set(-1.0f, -1.0f);
        final Vector2 parameters = computeIntersection(first, second);
        if (parameters.x >= -0.005f && parameters.x <= 1.005f && parameters.y >= -0.005f && parameters.y <= 1.005f) {
            // Only the parameter along first places the point. When the range test fails, the
            // result stays (-1, -1).
            result.x = first.start.x + parameters.x * (first.end.x - first.start.x);
            result.y = first.start.y + parameters.x * (first.end.y - first.start.y);
        }
        return result;
    }
}
