/*
 * Declares the callbacks a concrete emitter receives, passing geometry, paint, text or raw byte
 * arguments. Subclasses must implement every abstract callback, while the few with empty bodies
 * may be left as they are.
 */
package app.codec.region;

import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.canvas.FloatPoint;
import drawing.paint.ArgbColor;
import drawing.paint.Matrix;
import drawing.paint.Paint2;
import drawing.paint.StrokeStyle;

/**
 * Package-private, so only classes in app.codec.region can extend it; it holds no fields, leaving
 * any state to subclasses.
 */
abstract class BaseEmitter {
    /**
     * An empty body, as on visitFinish, visitMarker, visitOwner, visitLocal and visitCleanup,
     * makes the callback optional: a subclass that doesn't override it ignores the call.
     */
    void visitStart() {
    }

    void visitFinish() {
    }

    void visitMarker() {
    }

    void visitOwner(FloatRect bounds) {
    }

    abstract void visitOwnerMark(FloatRect bounds);

    abstract void visitInstruction(RegionMap regionMap, StrokeStyle stroke, Paint2 paint);

    abstract void visitOperand(FloatPoint point, ArgbColor color);

    abstract void visitNop();

    abstract void visitPop();

    abstract void visitArgs(FloatPoint[] arrowheads);

    abstract void visitPrologue();

    abstract void visitFieldOwner(FloatRect bounds);

    abstract void visitRange(FloatRect bounds, FloatPoint start, FloatPoint end);

    abstract void visitTarget(FloatPoint point);

    abstract void visitDefault();

    abstract void visitLabelList(FloatPoint[] points);

    abstract void visitLabels(FloatPoint[] points);

    abstract void visitCallOwner(FloatRect bounds);

    abstract void visitHandler(FloatRect bounds, FloatPoint start, FloatPoint end);

    abstract void visitLabelTable(FloatPoint[][] points);

    abstract void visitData(FloatRect bounds, byte[] bytes);

    abstract void visitRecord(FloatRect bounds);

    abstract void visitSwitch();

    /**
     * The only public callback, so it alone can be invoked from outside this package, through a
     * public subclass.
     */
    public abstract void visitFlag(boolean outter);

    abstract void visitReset();

    abstract void visitJump();

    abstract void visitLoop();

    abstract void visitGuard(FloatRect bounds, FloatPoint first, FloatPoint second);

    abstract void visitNamedLabel(FloatPoint point, String label);

    abstract void visitConstant(FloatRect bounds, Matrix transform, byte[] data);

    abstract void visitTable(FloatPoint[][] points);

    abstract void visitRoundRect(FloatRect bounds, FloatSize size);

    void visitLocal(FloatRect bounds) {
    }

    abstract void visitTypeName(FloatPoint point, String label);

    abstract void visitEnd();

    void visitCleanup() {
    }
}
