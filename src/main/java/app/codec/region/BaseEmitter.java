/*
 * Declares the callbacks a concrete emitter receives, passing geometry, paint, text or raw byte
 * arguments. Subclasses must implement every abstract callback, while the few with empty bodies
 * may be left as they are.
 */
package app.codec.region;

import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.canvas.Point2F;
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

    abstract void visitOperand(Point2F point, ArgbColor color);

    abstract void visitNop();

    abstract void visitPop();

    abstract void visitArgs(Point2F[] arrowheads);

    abstract void visitPrologue();

    abstract void visitFieldOwner(FloatRect bounds);

    abstract void visitRange(FloatRect bounds, Point2F start, Point2F end);

    abstract void visitTarget(Point2F point);

    abstract void visitDefault();

    abstract void visitLabelList(Point2F[] points);

    abstract void visitLabels(Point2F[] points);

    abstract void visitCallOwner(FloatRect bounds);

    abstract void visitHandler(FloatRect bounds, Point2F start, Point2F end);

    abstract void visitLabelTable(Point2F[][] points);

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

    abstract void visitGuard(FloatRect bounds, Point2F first, Point2F second);

    abstract void visitLabel(Point2F point, String label);

    abstract void visitConstant(FloatRect bounds, Matrix transform, byte[] data);

    abstract void visitTable(Point2F[][] points);

    abstract void visitBounds(FloatRect bounds, FloatSize size);

    void visitLocal(FloatRect bounds) {
    }

    abstract void visitTypeName(Point2F point, String label);

    abstract void visitEnd();

    void visitCleanup() {
    }
}
