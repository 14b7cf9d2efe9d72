/*
 * Extends GraphicsRenderer with two integer-keyed maps, one of HeaderRecord objects and one of
 * ValueWrapper snapshots taken from the render target. saveState, pushState and pushPaintState
 * each store a snapshot under a layer ID. releaseState and restoreState hand that snapshot back to
 * the target and remove it, so each one is consumed at most once. enterModeOne and applyHints
 * switch the inherited base and draw transforms between two arrangements, tracked by mode.
 */
package app.render.state;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.HeaderRecord;
import app.canvas.FloatRect;
import app.canvas.RenderContext;
import app.geom.path.ValueWrapper;
import app.geom.path.RenderState;
import app.geom.path.Transform2D;

import java.awt.geom.AffineTransform;
import java.util.HashMap;
import java.util.Map;

public class LayerCanvas extends GraphicsRenderer {

    private Map<Integer, HeaderRecord> layers = new HashMap<Integer, HeaderRecord>();

    /**
     * One snapshot per layer ID; a later put under the same ID silently replaces the earlier one.
     */
    private Map<Integer, ValueWrapper> savedStates = new HashMap<Integer, ValueWrapper>();
    /**
     * Starts at 0, so the first call to either enterModeOne or applyHints always runs its body,
     * while repeating the same call does nothing.
     */
    private int mode;
    /**
     * Set while the canvas only decodes records: the transform records then leave the target alone.
     */
    private boolean disabled;

    public LayerCanvas(final RenderContext target, final Transform2D renderState) {
        super(target, renderState);
    }

    public boolean isDisabled() {
        return disabled;
    }

    /**
     * Retrieves a particular saved layer
     *
     * @param nextOperator the layer ID to retrieve
     */
    public HeaderRecord getLayer(final int nextOperator) {
        return layers.get(nextOperator);
    }

    public void releaseState(final int layer) {
        // An unknown ID is ignored; otherwise the snapshot is passed to setTextPath and then
        // dropped from the map.
        final ValueWrapper info = savedStates.get(layer);
        if (info != null) {
            target.setTextPath(info);
            savedStates.remove(layer);
        }
    }

    public void restoreState(final int layer) {

        // Same lookup-and-remove pattern as releaseState, but only the snapshot's RenderState is
        // sent to the target, through setPen.
        final ValueWrapper info = savedStates.get(layer);
        if (info != null) {
            final RenderState renderState = info.getWrapped();
            target.setPen(renderState);
            savedStates.remove(layer);
        }
    }

    public void enterModeOne() {

        if (mode != 1) {

            // Mode 1 moves the origin transform into the base and leaves the draw transform as
            // identity; applyHints does the reverse.
            baseTransform = new AffineTransform(initialTransform);
            scratchTransform = new AffineTransform();
            reapplyTransform();

            mode = 1;
        }
    }

    public void saveState(final int layer) {
        final RenderState renderState = target.getFontMetrics2();
        savedStates.put(layer, new ValueWrapper(renderState));
    }

    public void resetGraphics() {
        // Clears the device transform, then sends an identity through applyCommand, so the target
        // ends up with just the current draw transform.
        graphics.setTransform(new AffineTransform());
        applyCommand(Transform2D.IDENTITY.copy());
    }

    public void applyHints() {
        if (mode != 2) {
            baseTransform = new AffineTransform();
            scratchTransform = new AffineTransform(initialTransform);

            target.setTransform3(Transform2D.IDENTITY.copy());

            mode = 2;
        }
    }

    public void pushState(final int layer) {
        final ValueWrapper clip = target.getClip2();
        // The clip snapshot is stored before resetGraphics replaces the transform state it came
        // from.
        savedStates.put(layer, clip);

        resetGraphics();
    }

    /**
     * Appends the current draw transform to the given transform and applies it to the target.
     *
     * @param cVals the transform to apply
     */
    public void applyCommand(final Transform2D cVals) {

        final Transform2D wrapper = Transform2D.wrap(scratchTransform);
        // cVals is read again after the append, so callers pass their own copy, as resetGraphics
        // does with IDENTITY.copy().
        cVals.append(wrapper, 1);

        target.concatenate2(cVals);
    }

    public void pushPaintState(final int nextOperator, final FloatRect rectToRender,
            final FloatRect userRectToRender, final int alpha) {
        // The target builds the snapshot from both rectangles and the alpha; it is then stored
        // like a clip snapshot and the graphics are reset.
        final ValueWrapper info2 = target.createPath(rectToRender, userRectToRender, alpha);

        savedStates.put(nextOperator, info2);
        resetGraphics();
    }

    /**
     * Stores a layer under the given ID
     *
     * @param nextOperator the layer ID to store
     * @param record the layer to store
     */
    public void putLayer(final int nextOperator, final HeaderRecord record) {
        layers.put(nextOperator, record);
    }
}
