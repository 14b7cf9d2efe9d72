/*
 * Contract for fields that map a direction (x, y) to forward and backward vector pairs, evaluate
 * segments from parameter arrays at an index, and may be made up of sub-fields.
 */
package app.geometry.field;

import app.shape.SegmentCopy;
import app.shape.Box;

import java.util.List;

public interface VectorField {
    boolean isSymmetric();
    boolean isDirectional();
    List<VectorField> getSubFields();
    Box getForward(float x, float y);
    Box getBackward(float x, float y);
    SegmentCopy evaluateCopy(float[] uValues, int index);
    SegmentCopy evaluatePoint(float[] uValues, int index);
}
