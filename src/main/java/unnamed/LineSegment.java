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

    public void setCoords(final float x, final float y, final float x2, final float y2) {
        this.start.set(x, y);
        this.end.set(x2, y2);
    }

    public void setEndpoints(final Vector2 vector2, final Vector2 vector3) {
        this.start.copyFrom(vector2);
        this.end.copyFrom(vector3);
    }

    // returns the intersection parameters along both segments, or (-1, -1) for parallel lines
    public static Vector2 computeIntersection(final LineSegment lineSegment, final LineSegment lineSegment2) {
        final Vector2 vector2 = new Vector2();
        vector2.set(-1.0f, -1.0f);
        final float denominator = (lineSegment2.end.y - lineSegment2.start.y) * (lineSegment.end.x - lineSegment.start.x) - (lineSegment2.end.x - lineSegment2.start.x) * (lineSegment.end.y - lineSegment.start.y);
        if (denominator == 0.0f) {
            return vector2;
        }
        final float n9 = (lineSegment2.end.x - lineSegment2.start.x) * (lineSegment.start.y - lineSegment2.start.y);
        final float n10 = (lineSegment2.end.y - lineSegment2.start.y) * (lineSegment.start.x - lineSegment2.start.x);
        final float n11 = (lineSegment.end.x - lineSegment.start.x) * (lineSegment.start.y - lineSegment2.start.y);
        final float n12 = (lineSegment.end.y - lineSegment.start.y) * (lineSegment.start.x - lineSegment2.start.x);
        vector2.x = (n9 - n10) / denominator;
        vector2.y = (n11 - n12) / denominator;
        return vector2;
    }

    public static boolean intersects(final LineSegment lineSegment, final LineSegment lineSegment2) {
        final Vector2 computeIntersection = computeIntersection(lineSegment, lineSegment2);
        boolean b;
        if (computeIntersection.x >= -0.005f && computeIntersection.x <= 1.005f && computeIntersection.y >= -0.005f && computeIntersection.y <= 1.005f) {
            b = true;
        }
        else {
            b = false;
        }
        return b;
    }

    public static Vector2 clampedIntersection(final LineSegment lineSegment, final LineSegment lineSegment2) {
        final Vector2 vector2 = new Vector2();
        vector2.set(-1.0f, -1.0f);
        final Vector2 computeIntersection = computeIntersection(lineSegment, lineSegment2);
        if (computeIntersection.x >= -0.005f && computeIntersection.x <= 1.005f && computeIntersection.y >= -0.005f && computeIntersection.y <= 1.005f) {
            vector2.x = lineSegment.start.x + computeIntersection.x * (lineSegment.end.x - lineSegment.start.x);
            vector2.y = lineSegment.start.y + computeIntersection.x * (lineSegment.end.y - lineSegment.start.y);
        }
        return vector2;
    }
}
