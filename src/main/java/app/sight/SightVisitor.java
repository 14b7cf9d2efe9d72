/*
 * Contract for visiting one segment with its outline, anchor point, bounds and start-deferral
 * flag.
 */
package app.sight;

import app.canvas.FloatPoint;
import render.stroke.Outline;
import render.stroke.PathDasher;
import app.shape.Box;

public interface SightVisitor {

    void visit(PathDasher segmentInfo, Outline outline, FloatPoint anchor, Box bounds,
               boolean startDeferral);
}
