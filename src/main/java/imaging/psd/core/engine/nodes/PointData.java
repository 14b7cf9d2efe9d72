/*
 * Mutable holder of six floats, read and written through paired accessors. Each starts at 0, and
 * no setter checks signs or ranges.
 */
package imaging.psd.core.engine.nodes;

import app.image.convert.ReflectiveToString;

/**
 * Holds the float values {@code x}, {@code y}, {@code width},
 * {@code height}, {@code weight} and {@code depth}.
 *
 * @see Node2
 */
public class PointData implements Node2 {
    private float width;
    private float x;
    private float weight;
    private float y;
    /**
     * Backing store for the depth accessors: setDepth writes it, getDepth reads it, and no other
     * member touches it.
     */
    private float matrixScale;
    private float height;

    public final float getX() {
        return this.x;
    }

    public final float getWeight() {
        return this.weight;
    }

    public final void setHeight(float v) {
        this.height = v;
    }

    public final float getHeight() {
        return this.height;
    }

    public final float getWidth() {
        return this.width;
    }

    public final float getY() {
        return this.y;
    }

    public final void setY(float v) {
        this.y = v;
    }

    public final void setX(float v) {
        this.x = v;
    }

    public final void setWidth(float v) {
        this.width = v;
    }

    public final void setDepth(float depth) {
        this.matrixScale = depth;
    }

    public final float getDepth() {
        return this.matrixScale;
    }

    /**
     * Uses the same reflective display as ColorAdjustments and MetadataEntry.
     */
    @Override
    public String toString() {
        return ReflectiveToString.toDisplayString(this);
    }

    public final void setWeight(float weight) {
        this.weight = weight;
    }
}
