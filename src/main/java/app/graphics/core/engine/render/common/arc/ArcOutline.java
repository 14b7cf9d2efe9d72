/*
 * Builds the segment list for an elliptical arc at the origin. computeAngles measures the center
 * and frame points against the ArcFrame rotation, and the constructor orders the two angles and
 * records the sweep direction. PathFeeder then feeds the Arc's path through a PathCollector into
 * the PathItemList that getPath returns.
 */
package app.graphics.core.engine.render.common.arc;

import app.graphics.outline.PathFeeder;
import app.path.model.PathItemList;
import imaging.geometry.CurveUtil;

import java.awt.geom.PathIterator;

public class ArcOutline {
    private final boolean clockwise;
    private PathItemList path;

    public ArcOutline(ArcFrame frame, float centerX, float centerY, float frameX, float frameY, boolean reversed) {
        double[] angles = computeAngles(frame, centerX, centerY, frameX, frameY, reversed);
        boolean clockwiseInternal = false;
        double startAngleToFrame = angles[0];
        double endAngleToFrame = angles[1];
        // A greater start angle marks the arc clockwise, and the two angles are swapped so that
        // Arc always receives the smaller angle first.
        if (startAngleToFrame > endAngleToFrame) {
            clockwiseInternal = true;
        }
        clockwise = clockwiseInternal;
        double startAngleToDraw = clockwiseInternal ? endAngleToFrame : startAngleToFrame;
        double endAngleToDraw = clockwiseInternal ? startAngleToFrame : endAngleToFrame;
        PathIterator iterator = new Arc(0.0d, 0.0d, frame.radiusY, frame.radiusX, frame.startAngle, startAngleToDraw, endAngleToDraw, false).getPathIterator(null);
        PathItemList path = new PathItemList();
        PathFeeder.feedSegments(iterator, new PathCollector(this, path));
        this.path = path;
    }

    public boolean isClockwise() {
        return clockwise;
    }

    public PathItemList getPath() {
        return path;
    }

    public double[] computeAngles(ArcFrame frame, float centerX, float centerY, float frameX, float frameY, boolean reversed) {
        double angleToCenter = frame.reverseAngle(CurveUtil.angleDifference(centerX, centerY, 1.0f, 0.0f));
        double angleToFrame = frame.reverseAngle(CurveUtil.angleDifference(frameX, frameY, 1.0f, 0.0f));
        double anglePile = angleToCenter - frame.startAngle;
        double anglePile2 = angleToFrame - frame.startAngle;
        // Subtracting one turn forces a strict order. In reversed mode the second angle ends below
        // the first; otherwise the first ends below the second. For example, unreversed 1.0 and
        // 0.5 become about -5.28 and 0.5, and equal angles end up a full turn apart.
        if (reversed) {
            if (anglePile2 >= anglePile) {
                anglePile2 -= 6.283185307179586d;
            }
            return new double[]{anglePile, anglePile2};
        }
        if (anglePile >= anglePile2) {
            anglePile -= 6.283185307179586d;
        }
        return new double[]{anglePile, anglePile2};
    }
}
