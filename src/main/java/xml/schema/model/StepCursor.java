/*
 * One field of an identity constraint, compiled: the alternative paths (getSteps) that lead from
 * a selected element to the element or attribute holding the field's value.
 */
package xml.schema.model;

public final class StepCursor {
    private ContentRule[] steps = new ContentRule[0];

    public ContentRule[] getSteps() {
        return steps;
    }

    public void setSteps(ContentRule[] value) {
        steps = value;
    }
}
