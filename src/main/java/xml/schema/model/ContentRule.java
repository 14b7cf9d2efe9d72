/*
 * One path of a selector or field of an identity constraint: its steps in document order, and whether it
 * starts with ".//" (open), so it matches at any depth below the constraint's element.
 */
package xml.schema.model;

public final class ContentRule {
    public RuleStep[] steps = new RuleStep[0];
    public boolean open;

    /** Whether the path ends on an attribute. */
    public boolean isDescendant() {
        return steps.length > 0 && steps[steps.length - 1].optional;
    }
}
