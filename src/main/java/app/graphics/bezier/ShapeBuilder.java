/*
 * Keeps a drawing state made of a base matrix, which the subclass supplies through createBase, and
 * a pending matrix that the add and set methods extend. resolve concatenates the two and caches
 * the result until either side changes. Every change to the pending matrix first tells the
 * listener and then drops that cache. A draw operation and a path target stand in for each other:
 * setting one clears the other, and each getter derives the missing one from the present one on
 * demand.
 */
package app.graphics.bezier;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import app.canvas.DrawOp;
import drawing.paint.Matrix;
import app.chart.layout.GlyphGroup;
import image.png.util.KeyedItem;

public abstract class ShapeBuilder {
    /**
     * Paired with pathTarget: each setter stores one and clears the other, and the missing one is
     * derived later from the one that is set.
     */
    private DrawOp drawOp = null;
    private Matrix baseState;
    private Matrix pendingState;
    private MutablePoint offset;
    /**
     * Cache for resolve. A null value means it must be rebuilt, so every method that replaces
     * baseState or pendingState sets it back to null.
     */
    private Matrix resolvedState;
    private int fillMode;
    private int styleId;
    private GlyphGroup pathTarget;
    private final Listener listener;

    // Told before the pending state is changed.
    public static abstract class Listener extends KeyedItem {
        public abstract void onChanged();
    }

    public ShapeBuilder(Listener listener) {
        this.pathTarget = null;
        this.offset = new MutablePoint();
        // reset never notifies, which matters here because listener is still unassigned at this
        // point.
        reset();
        this.listener = listener;
    }

    // Helper: ensure pending exists and return it
    private Matrix ensurePending() {
        if (pendingState == null) pendingState = new Matrix();
        return pendingState;
    }

    // Helper: notify listener if present
    private void notifyListener() {
        Listener l = listener;
        if (l != null) l.onChanged();
    }

    // Base state combined with the pending changes; cached until either of them changes.
    public final Matrix resolve() {
        if (resolvedState == null) {
            if (baseState == null)
                baseState = createBase();

            // Works on a copy so that concat never alters baseState, which clearPending later
            // falls back to.
            Matrix r = baseState.copy();
            if (pendingState != null) {
                r.concat(pendingState);
            }

            resolvedState = r;
        }

        // Returns a copy so that callers cannot change the cached result.
        return resolvedState.copy();
    }

    public final void addLine(float x, boolean curve) {
        notifyListener();
        // The flag is passed on as 1 or 0. The first add on an empty builder starts from a new
        // Matrix made by ensurePending.
        ensurePending().rotate(x, curve ? 1 : 0);
        resolvedState = null;
    }

    // Built from the path target on first use when only that one is set.
    public final DrawOp getMatrix() {
        // drawOp is built from pathTarget once and kept, so later calls return copies of that same
        // result.
        if (drawOp == null && pathTarget != null)
            drawOp = TypeMappers.extractPayload(pathTarget);

        if (drawOp != null) return drawOp.copy();
        return null;
    }

    public final void setOffset(MutablePoint offset) {
        this.offset = offset.copy();
    }

    public final void addCurve(float x, float y, boolean curve) {
        notifyListener();
        ensurePending().translate(x, y, curve ? 1 : 0);
        resolvedState = null;
    }

    public final void copyTo(ShapeBuilder target) {
        // Only these five references are copied, each one as a copy. A null field here leaves the
        // target's own value in place, except a null resolve cache, which clears the target's
        // cache. Offset, fill mode and style id are not copied.
        if (pendingState != null)
            target.pendingState = pendingState.copy();

        if (baseState != null)
            target.baseState = baseState.copy();

        target.resolvedState = resolvedState != null ? resolvedState.copy() : null;

        if (drawOp != null)
            target.drawOp = drawOp.copy();

        if (pathTarget != null)
            target.pathTarget = pathTarget.copy();
    }

    public final void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public final void addTransform(Matrix delta, int mode) {
        notifyListener();
        ensurePending().multiply(delta, mode);
        resolvedState = null;
    }

    // Built from the draw operation on first use when only that one is set.
    public final GlyphGroup getPathTarget() {
        if (drawOp != null && pathTarget == null)
            pathTarget = TypeMappers.wrapCodec(drawOp);

        return pathTarget;
    }

    public final void addArc(float x, float y, boolean cw) {
        notifyListener();
        ensurePending().scale(x, y, cw ? 1 : 0);
        resolvedState = null;
    }

    protected void reset() {
        pendingState = null;
        baseState = null;
        resolvedState = null;
        drawOp = null;
        pathTarget = null;
    }

    public final void setPathTarget(GlyphGroup textStyle) {
        drawOp = null;
        pathTarget = textStyle;
    }

    public final void clearPending() {
        notifyListener();
        pendingState = null;
        resolvedState = null;
    }

    public final boolean isMatrixUnset() {
        return drawOp == null;
    }

    protected abstract Matrix createBase();

    /**
     * Lets a subclass force createBase to run again on the next resolve.
     */
    protected final void invalidateBase() {
        baseState = null;
        resolvedState = null;
    }

    /**
     * Unlike the pending-state setters, this one does not notify the listener.
     */
    public final void setBaseState(Matrix base) {
        baseState = base;
        resolvedState = null;
    }

    public final int getStyleId() {
        return styleId;
    }

    public final void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }

    public final void setPendingState(Matrix state) {
        notifyListener();
        pendingState = state;
        resolvedState = null;
    }

    public final void setMatrixState(DrawOp matrix) {
        drawOp = matrix;
        pathTarget = null;
    }

    public final boolean hasNoPathTarget() {
        return pathTarget == null;
    }

    public final MutablePoint getOffset() {
        return offset.copy();
    }

    public final int getFillMode() {
        return fillMode;
    }
}
