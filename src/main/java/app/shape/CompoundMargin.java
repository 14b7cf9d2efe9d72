/*
 * Margin for directional fields: the parent box comes from the whole DelegatingField, and each
 * subfield adds one child MarginData.
 */
package app.shape;

import app.canvas.Point2F;
import app.geometry.field.DelegatingField;
import app.geometry.field.VectorField;

import java.util.ArrayList;
import java.util.List;

/* Compound margin for directional vector fields.
 */
public class CompoundMargin extends MarginData {
    /** Submargins for compound margins */
    public List<MarginData> children;

    public CompoundMargin(DelegatingField field,Point2F start,Point2F end) {
        // The parent box is taken from the whole field through getForward.
        super(field,start,end);
        List<VectorField> subfields = field.getSubFields();
        children = new ArrayList<>(subfields.size());

        for (VectorField subfield : subfields) {
            // Children share the parent's start and end points. They are built directly as plain
            // MarginData, so a directional subfield never yields nested compound children.
            children.add(new MarginData(subfield,start,end));
        }

    }
        
    @Override
    public boolean isCompound() {
        return true;
    }

    @Override
    public List<MarginData> getChildren() {
        // Returns the live list, so caller changes alter this margin's children.
        return children;
    }
}
