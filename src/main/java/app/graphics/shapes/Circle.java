/*
 * Stores a single float radius. It starts at zero, and negative values are kept as given.
 */
package app.graphics.shapes;

public final class Circle extends ShapeRecordBase {
    private float radius;

    public Circle(Entity source) {
        super(source);
    }

    public final void setRadius(float radius) {
        this.radius = radius;
    }

    public final float getRadius() {
        return this.radius;
    }
}
