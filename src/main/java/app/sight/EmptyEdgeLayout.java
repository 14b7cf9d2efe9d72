/*
 * Leaves every join untouched: visit adds no arcs and changes no outline points, so the outline
 * keeps the join points it already has.
 */
package app.sight;

import lib.imaging.engine.core.internal.impl.canvas.Point2F;
import app.shape.Box;
import render.stroke.Outline;
import render.stroke.PathDasher;

public class EmptyEdgeLayout implements SightVisitor {
    @Override
    public void visit(PathDasher renderer, Outline segment, Point2F currentPoint, Box nextBounds, boolean isStartSegment) {

    }
}
