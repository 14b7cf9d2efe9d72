package app.node;

/**
 * An AbstractNode2 with no fields, built only from a TableDirectory.
 */
public final class InsetSlot extends AbstractNode2 {
    public InsetSlot(TableDirectory table) {
        super(table);
    }
}
