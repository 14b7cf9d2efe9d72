/*
 * An AbstractIntValue with no state of its own, built only from a TableDirectory.
 */
package app.node;

public final class EmrNode extends AbstractIntValue {

    public EmrNode(TableDirectory tableDirectory) {
        super(tableDirectory);
    }
}
