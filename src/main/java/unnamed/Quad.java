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

    public void copyFrom(final Quad quad) {
        for (int i = 4; i >= 0; --i) {
            this.vertices[i].copyFrom(quad.vertices[i]);
        }
        this.center.copyFrom(quad.center);
    }

    public void setCorners(final Vector2 vector2, final Vector2 vector3, final Vector2 vector4, final Vector2 vector5) {
        this.reset();
        this.vertices[0].copyFrom(vector2);
        this.vertices[1].copyFrom(vector3);
        this.vertices[2].copyFrom(vector4);
        this.vertices[3].copyFrom(vector5);
        // the fifth vertex closes the outline
        this.vertices[4].copyFrom(vector2);
        this.center = this.computeCenter();
    }

    public void reset() {
        for (int i = 4; i >= 0; --i) {
            this.vertices[i].reset();
        }
        this.center.reset();
    }

    public void translate(final Vector2 vector2) {
        for (int i = 4; i >= 0; --i) {
            this.vertices[i].add(vector2);
        }
        this.center.add(vector2);
    }

    public void setOrigin(final Vector2 vector2) {
        for (int i = 4; i >= 0; --i) {
            this.vertices[i].subtract(vector2);
        }
        this.center.subtract(vector2);
    }

    public void scale(final Vector2 vector2) {
        for (int i = 4; i >= 0; --i) {
            this.vertices[i].multiplyBy(vector2);
        }
        this.center.multiplyBy(vector2);
    }

    public float crossProduct(final Vector2 vector2, final Vector2 vector3, final Vector2 vector4) {
        return (vector3.x - vector2.x) * (vector4.y - vector2.y) - (vector4.x - vector2.x) * (vector3.y - vector2.y);
    }

    // winding number test: the point is inside when the winding number is not zero
    public boolean containsPoint(final Vector2 vector2) {
        int windingNumber = 0;
        boolean inside = false;
        for (int i = 0; i < 4; ++i) {
            if (this.vertices[i].y <= vector2.y) {
                if (this.vertices[i + 1].y > vector2.y && this.crossProduct(this.vertices[i], this.vertices[i + 1], vector2) > 0.0f) {
                    ++windingNumber;
                    inside = true;
                }
            }
            else if (this.vertices[i + 1].y <= vector2.y && this.crossProduct(this.vertices[i], this.vertices[i + 1], vector2) < 0.0f) {
                --windingNumber;
                inside = true;
            }
        }
        if (windingNumber == 0) {
            inside = false;
        }
        return inside;
    }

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

    public Vector2 computeCenter() {
        final LineSegment lineSegment = new LineSegment();
        final LineSegment lineSegment2 = new LineSegment();
        lineSegment.setEndpoints(this.vertices[0], this.vertices[2]);
        lineSegment2.setEndpoints(this.vertices[1], this.vertices[3]);
        return LineSegment.clampedIntersection(lineSegment, lineSegment2);
    }
}
