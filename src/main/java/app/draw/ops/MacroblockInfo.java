/*
 * Applies numbered operations 0 to 5 to a ShapeBuilder, with the payload given as a DrawOp, a
 * GlyphGroup or a FloatRect. Every case first asks whether the builder already holds a matrix or a
 * path target. If it does, the builder's matrix is fetched, changed by a DrawOp method and stored
 * back through setMatrixState. If it holds neither, the payload either starts the state on its own
 * or is dropped. The three switch statements follow one shape, so a change to one usually belongs
 * in all three.
 */
package app.draw.ops;

import app.canvas.DrawOp;
import app.canvas.FloatRect;
import app.chart.layout.GlyphGroup;
import app.chart.layout.PathGroup;
import app.graphics.bezier.TypeMappers;
import app.graphics.bezier.ShapeBuilder;

/**
 * Holds only static methods and no fields; all state lives in the ShapeBuilder passed in.
 */
public final class MacroblockInfo {

    // Operations 0 to 5; when the builder has neither matrix nor path target,
    // operations 3 to 5 start from a fresh DrawOp and operation 2 is skipped.
    public static void applyOp(ShapeBuilder context, int op, DrawOp payload) {
        DrawOp reply;
        // There is no default case, so an op outside 0 to 5 returns without touching the builder.
        switch (op) {
            case 0:
                context.setMatrixState(payload);
                break;
            case 1:
                // True when the builder has a matrix, a path target or both; the same test guards
                // every case after op 0 in all three methods.
                if (!context.isMatrixUnset() || !context.hasNoPathTarget()) {
                    reply = context.getMatrix();
                    reply.prepend(payload);
                    // The changed matrix is stored back after prepend, so the builder ends up
                    // holding the prepended result.
                    context.setMatrixState(reply);
                    break;
                }
                // On an empty builder there is nothing to prepend to, so the payload is handed
                // straight to setMatrixState, the same as op 0.
                context.setMatrixState(payload);
                break;
            case 2:
                if (!context.isMatrixUnset() || !context.hasNoPathTarget()) {
                    reply = context.getMatrix();
                    reply.combine(payload);
                    context.setMatrixState(reply);
                    break;
                }
                break;
            case 3:
                if (!context.isMatrixUnset() || !context.hasNoPathTarget()) {
                    reply = context.getMatrix();
                    reply.merge(payload);
                    context.setMatrixState(reply);
                    break;
                }
                reply = new DrawOp();
                reply.merge(payload);
                context.setMatrixState(reply);
                break;
            case 4:
                if (!context.isMatrixUnset() || !context.hasNoPathTarget()) {
                    reply = context.getMatrix();
                    reply.replace(payload);
                    context.setMatrixState(reply);
                    break;
                }
                reply = new DrawOp();
                reply.replace(payload);
                context.setMatrixState(reply);
                break;
            case 5:
                if (!context.isMatrixUnset() || !context.hasNoPathTarget()) {
                    reply = context.getMatrix();
                    reply.overlay(payload);
                    context.setMatrixState(reply);
                    break;
                }
                reply = new DrawOp();
                reply.overlay(payload);
                context.setMatrixState(reply);
                break;
        }
    }

    /**
     * Same six operations as applyOp for a GlyphGroup. Each merge into the matrix first converts
     * the group with TypeMappers.extractPayload.
     */
    public static void applyGroup(ShapeBuilder context, int op, GlyphGroup shape) {
        DrawOp drawOp;
        switch (op) {
            // Op 0 here sets the path target rather than the matrix, unlike op 0 in applyOp.
            case 0:
                context.setPathTarget(shape);
                break;
            case 1:
                if (!context.isMatrixUnset() || !context.hasNoPathTarget()) {
                    drawOp = context.getMatrix();
                    drawOp.prepend(TypeMappers.extractPayload(shape));
                    context.setMatrixState(drawOp);
                    break;
                }
                // An empty builder takes the group as its path target instead of prepending it.
                context.setPathTarget(shape);
                break;
            case 2:
                if (!context.isMatrixUnset() || !context.hasNoPathTarget()) {
                    drawOp = context.getMatrix();
                    drawOp.combine(TypeMappers.extractPayload(shape));
                    context.setMatrixState(drawOp);
                    break;
                }
                break;
            case 3:
                if (!context.isMatrixUnset() || !context.hasNoPathTarget()) {
                    drawOp = context.getMatrix();
                    drawOp.merge(TypeMappers.extractPayload(shape));
                    context.setMatrixState(drawOp);
                    break;
                }
                // On an empty builder the converted group goes into a new DrawOp, so ops 3 to 5
                // still leave a matrix state while op 2 drops the group.
                drawOp = new DrawOp();
                drawOp.merge(TypeMappers.extractPayload(shape));
                context.setMatrixState(drawOp);
                break;
            case 4:
                if (!context.isMatrixUnset() || !context.hasNoPathTarget()) {
                    drawOp = context.getMatrix();
                    drawOp.replace(TypeMappers.extractPayload(shape));
                    context.setMatrixState(drawOp);
                    break;
                }
                drawOp = new DrawOp();
                drawOp.replace(TypeMappers.extractPayload(shape));
                context.setMatrixState(drawOp);
                break;
            case 5:
                if (!context.isMatrixUnset() || !context.hasNoPathTarget()) {
                    drawOp = context.getMatrix();
                    drawOp.overlay(TypeMappers.extractPayload(shape));
                    context.setMatrixState(drawOp);
                    break;
                }
                drawOp = new DrawOp();
                drawOp.overlay(TypeMappers.extractPayload(shape));
                context.setMatrixState(drawOp);
                break;
        }
    }

    /**
     * Rectangle variant: ops 1 to 5 call rectangle methods on the DrawOp instead of converting the
     * rect. Op 0, and op 1 on an empty builder, wrap the rect as a path target.
     */
    public static void applyRect(ShapeBuilder context, int op, FloatRect shape) {
        DrawOp drawOp;
        GlyphGroup group;
        switch (op) {
            // The rect becomes the single PathGroup child of a new GlyphGroup, the same kind of
            // path target that applyGroup accepts.
            case 0:
                group = new GlyphGroup();
                group.addChild(PathGroup.fromRect(shape));
                context.setPathTarget(group);
                break;
            case 1:
                if (!context.isMatrixUnset() || !context.hasNoPathTarget()) {
                    drawOp = context.getMatrix();
                    drawOp.bindRect(shape);
                    context.setMatrixState(drawOp);
                    break;
                }
                group = new GlyphGroup();
                group.addChild(PathGroup.fromRect(shape));
                context.setPathTarget(group);
                break;
            // With an empty builder op 2 has nothing to clip, so the builder is left as it was.
            case 2:
                if (!context.isMatrixUnset() || !context.hasNoPathTarget()) {
                    drawOp = context.getMatrix();
                    drawOp.clipRect(shape);
                    context.setMatrixState(drawOp);
                    break;
                }
                break;
            // For example, on an empty builder op 3 builds a fresh DrawOp, fills the rect into it
            // and stores it, while op 2 with the same rect does nothing.
            case 3:
                if (!context.isMatrixUnset() || !context.hasNoPathTarget()) {
                    drawOp = context.getMatrix();
                    drawOp.fillRect(shape);
                    context.setMatrixState(drawOp);
                    break;
                }
                drawOp = new DrawOp();
                drawOp.fillRect(shape);
                context.setMatrixState(drawOp);
                break;
            // Ops 4 and 5 choose the DrawOp first and share one store, where ops 1 to 3 repeat the
            // store in each branch.
            case 4:
                if (!context.isMatrixUnset() || !context.hasNoPathTarget()) {
                    drawOp = context.getMatrix();
                } else {
                    drawOp = new DrawOp();
                }
                // A new DrawOp is never null, so this check only matters when getMatrix returns
                // null; the stroke is then skipped, yet setMatrixState still receives null.
                if (drawOp != null) {
                    drawOp.strokeRect(shape);
                }
                context.setMatrixState(drawOp);
                break;
            case 5:
                if (!context.isMatrixUnset() || !context.hasNoPathTarget()) {
                    drawOp = context.getMatrix();
                } else {
                    drawOp = new DrawOp();
                }
                if (drawOp != null) {
                    drawOp.drawRect(shape);
                }
                context.setMatrixState(drawOp);
                break;
        }
    }
}
