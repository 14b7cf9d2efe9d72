/*
 * Final mutable holder for one item's index, angle, scale, order and enabled flag, used as the
 * element type of ArrayContainer's items array.
 */
package imaging.psd.core.engine.nodes;

import app.image.convert.ReflectiveToString;

/**
 * View settings of a single item.
 * <p>Fields: {@code index}, {@code angle}, {@code scale}, {@code order}, {@code enabled}</p>
 *
 * @see ArrayContainer
 */
public final class ViewSettings {
    /**
     * Unlike the Node2 holders, this class implements no interface. Its fields start at 0 or
     * false, and the setters store values without checks.
     */
    private int index;
    private float angle;
    private float scale;
    private int order;
    private boolean enabled;

    public final void setEnabled(boolean v) {
        this.enabled = v;
    }

    public final float getScale() {
        return this.scale;
    }

    public final float getAngle() {
        return this.angle;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final int getOrder() {
        return this.order;
    }

    public final void setIndex(int v) {
        this.index = v;
    }

    public final void setScale(float v) {
        this.scale = v;
    }

    public final void setOrder(int v) {
        this.order = v;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setAngle(float v) {
        this.angle = v;
    }

    @Override
    public final String toString() {
        return ReflectiveToString.toDisplayString(this);
    }
}
