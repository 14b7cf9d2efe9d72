/*
 * Forwards vector and segment evaluation to a wrapped field while holding its own list of
 * sub-fields. Its flags are fixed: never symmetric and always directional, whatever the target
 * reports.
 */
package app.geometry.field;

import app.shape.SegmentCopy;
import app.shape.Box;

import java.util.List;

public class DelegatingField implements VectorField {
    private VectorField target;
    private List<VectorField> subFields;

    public DelegatingField(VectorField target, List<VectorField> subFields) {
        this.target = target;
        // The list reference is stored as given and returned by getSubFields, so later changes
        // made by the caller show through.
        this.subFields = subFields;
    }

    @Override
    public Box getForward(float x, float y) {
        return target.getForward(x, y);
    }

    @Override
    public boolean isSymmetric() {
        // Stays false even when the target, such as RadialField, reports true.
        return false;
    }

    @Override
    public Box getBackward(float x, float y) {
        return target.getBackward(x, y);
    }

    @Override
    public SegmentCopy evaluateCopy(float[] uValues, int index) {
        return target.evaluateCopy(uValues, index);
    }

    @Override
    public SegmentCopy evaluatePoint(float[] uValues, int index) {
        return target.evaluatePoint(uValues, index);
    }

    @Override
    public boolean isDirectional() {
        return true;
    }

    @Override
    public List<VectorField> getSubFields() {
        return subFields;
    }
}
