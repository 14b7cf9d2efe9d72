/*
 * Stores a float width and height next to the source Entity's state. Both start at zero and are
 * stored as given, with no range check.
 */
package app.graphics.shapes;

public final class Size extends ShapeRecordBase {
    private float width;
    private float height;

    public Size(Entity source) {
        super(source);
    }

    public final float getHeight() {
        return this.height;
    }

    public final void setHeight(float height) {
        this.height = height;
    }

    public final float getWidth() {
        return this.width;
    }

    public final void setWidth(float width) {
        this.width = width;
    }
}
