/*
 * The compiled selector of an identity constraint: the alternative paths (getRules) that select
 * the elements the constraint applies to, and the fields (getFields) that make up their keys.
 */
package xml.schema.model;

public final class ContentTable {
    private ContentRule[] rules = new ContentRule[0];

    public ContentRule[] getRules() {
        return rules;
    }

    public void setRules(ContentRule[] value) {
        rules = value;
    }

    private StepCursor[] fields = new StepCursor[0];

    /** The fields whose values make up the key of a selected element. */
    public StepCursor[] getFields() {
        return fields;
    }

    public void setFields(StepCursor[] value) {
        fields = value;
    }
}
