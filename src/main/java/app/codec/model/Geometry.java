/*
 * Stores width, height and depth as independent integers with unchecked setters, all starting at
 * 0.
 */
package app.codec.model;

import app.render.emf.Duplicable;

public final class Geometry extends RecordBase {
    private int width;

    private int height;

    private int depth;

    /**
     * Returns the inherited copy result unchanged; no field of this class gets separate handling
     * here.
     */
    @Override
    public final Duplicable copy() {
        return super.copy();
    }


    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setHeight(int value) {
        this.height = value;
    }

    public final void setWidth(int value) {
        this.width = value;
    }

    public final int getDepth() {
        return this.depth;
    }

    public final void setDepth(int value) {
        this.depth = value;
    }

}
