/*
 * Contract for fields that map a direction (x, y) to forward and backward vector pairs, evaluate
 * segments from parameter arrays at an index, and may be made up of sub-fields.
 */
package app.geometry.field;

import app.shape.SegmentCopy;
import app.shape.SegmentData;
import app.draw.engine.stroke.brush.shape.model.VectorPair;

import java.util.List;

public interface VectorField {
    boolean isSymmetric();
    boolean isDirectional();
    List<VectorField> getSubFields();
    VectorPair getForward(float x, float y);
    VectorPair getBackward(float x, float y);
    SegmentCopy evaluateCopy(float[] uValues, int index);
    SegmentData evaluatePoint(float[] uValues, int index);
}
