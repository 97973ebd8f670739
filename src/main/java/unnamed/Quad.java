/*
 * Represents a four-cornered outline as five vertices, the fifth repeating the first, so edge i
 * runs from vertex i to vertex i + 1. Its center is the crossing point of the two diagonals.
 * setCorners and scale(float) rebuild the closing vertex and the center. translate, setOrigin and
 * scale(Vector2) apply one operation to all five vertices and the center, which keeps them
 * consistent without recomputing. containsPoint relies on the closing vertex for its last edge.
 */
package unnamed;

public class Quad
{
    public Vector2[] vertices;
    public Vector2 center;

    public Quad() {
        this.vertices = new Vector2[5];
        for (int i = 0; i < 5; ++i) {
            this.vertices[i] = new Vector2();
        }
        this.center = new Vector2();
        this.reset();
    }

    public void copyFrom(final Quad other) {
        for (int i = 4; i >= 0; --i) {
            this.vertices[i].copyFrom(other.vertices[i]);
        }
        this.center.copyFrom(other.center);
    }

    public void setCorners(final Vector2 first, final Vector2 second, final Vector2 third, final Vector2 fourth) {
        this.reset();
        this.vertices[0].copyFrom(first);
        this.vertices[1].copyFrom(second);
        this.vertices[2].copyFrom(third);
        this.vertices[3].copyFrom(fourth);
        // the fifth vertex closes the outline
        this.vertices[4].copyFrom(first);
        // computeCenter returns a new Vector2, so this replaces the center object instead of
        // updating it; a reference taken earlier keeps the old value.
        this.center = this.computeCenter();
    }

    public void reset() {
        for (int i = 4; i >= 0; --i) {
            this.vertices[i].reset();
        }
        this.center.reset();
    }

    public void translate(final Vector2 offset) {
        for (int i = 4; i >= 0; --i) {
            this.vertices[i].add(offset);
        }
        this.center.add(offset);
    }

    public void setOrigin(final Vector2 origin) {
        for (int i = 4; i >= 0; --i) {
            this.vertices[i].subtract(origin);
        }
        this.center.subtract(origin);
    }

    public void scale(final Vector2 vector2) {
        for (int i = 4; i >= 0; --i) {
            this.vertices[i].multiplyBy(vector2);
        }
        this.center.multiplyBy(vector2);
    }

    /**
     * Positive when point lies on one side of the directed line from start to end, negative on the
     * other side, and zero on the line.
     */
    public float crossProduct(final Vector2 start, final Vector2 end, final Vector2 point) {
        return (end.x - start.x) * (point.y - start.y) - (point.x - start.x) * (end.y - start.y);
    }

    // winding number test: the point is inside when the winding number is not zero
    public boolean containsPoint(final Vector2 point) {
        int windingNumber = 0;
        boolean inside = false;
        // An edge crossing the point's height upward with the point on the positive side adds one;
        // one crossing downward with the point on the negative side subtracts one. A point exactly
        // on an edge's line gives a cross product of 0 and is not counted.
        for (int i = 0; i < 4; ++i) {
            if (this.vertices[i].y <= point.y) {
                if (this.vertices[i + 1].y > point.y && this.crossProduct(this.vertices[i], this.vertices[i + 1], point) > 0.0f) {
                    ++windingNumber;
                    inside = true;
                }
            }
            else if (this.vertices[i + 1].y <= point.y && this.crossProduct(this.vertices[i], this.vertices[i + 1], point) < 0.0f) {
                --windingNumber;
                inside = true;
            }
        }
        if (windingNumber == 0) {
            inside = false;
        }
        return inside;
    }

    /**
     * Moves vertices 0 to 3 away from the center by percent of their current offset, adding to the
     * offset rather than replacing it. With center (0, 0), a vertex at (10, 0) and percent 20
     * moves to (12, 0). A percent of 100 doubles the size, and -100 puts every corner on the
     * center.
     */
    public void scale(final float percent) {
        final float factor = percent * 0.01f;
        final Vector2 vector2 = new Vector2();
        for (int i = 3; i >= 0; --i) {
            vector2.copyFrom(this.vertices[i]);
            vector2.subtract(this.center);
            vector2.x *= factor;
            vector2.y *= factor;
            this.vertices[i].add(vector2);
        }
        this.vertices[4].copyFrom(this.vertices[0]);
        this.center = this.computeCenter();
    }

    /**
     * For the square (0,0), (2,0), (2,2), (0,2), the diagonals meet at (1, 1). When they are
     * parallel or do not cross within LineSegment's tolerance, the result is (-1, -1). For a
     * general quad, the diagonal crossing is not the average of the vertices.
     */
    public Vector2 computeCenter() {
        final LineSegment firstDiagonal = new LineSegment();
        final LineSegment secondDiagonal = new LineSegment();
        firstDiagonal.setEndpoints(this.vertices[0], this.vertices[2]);
        secondDiagonal.setEndpoints(this.vertices[1], this.vertices[3]);
        return LineSegment.clampedIntersection(firstDiagonal, secondDiagonal);
    }
}
