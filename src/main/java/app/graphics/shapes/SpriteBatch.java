/*
 * Holds a batch's layer, draw count, mesh points and model rectangle on top of the source Entity's
 * state. The model is copied on both set and get, so callers never share it, while the meshes
 * array is stored and returned by reference. Nothing here ties count to the meshes length.
 */
package app.graphics.shapes;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;

public final class SpriteBatch extends ShapeElementBase {
    private int layer;
    /**
     * Null until setMeshes is called.
     */
    private MutablePoint[] meshes;
    private int count;
    private RectangleF model = new RectangleF();

    public SpriteBatch(Entity source) {
        super(source);
    }

    public final void setLayer(int layer) {
        this.layer = layer;
    }

    public final int getLayer() {
        return this.layer;
    }

    public final RectangleF getModel() {
        return this.model.copy();
    }

    public final MutablePoint[] getMeshes() {
        return this.meshes;
    }

    public final void setModel(RectangleF model) {
        this.model = model.copy();
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setMeshes(MutablePoint[] meshes) {
        this.meshes = meshes;
    }
}
