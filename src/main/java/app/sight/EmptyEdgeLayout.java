/*
 * Leaves every join untouched: visit adds no arcs and changes no outline points, so the outline
 * keeps the join points it already has.
 */
package app.sight;

import app.canvas.FloatPoint;
import app.shape.Box;
import render.stroke.Outline;
import render.stroke.PathDasher;

public class EmptyEdgeLayout implements SightVisitor {
    @Override
    public void visit(PathDasher renderer, Outline segment, FloatPoint currentPoint, Box nextBounds, boolean isStartSegment) {

    }
}
