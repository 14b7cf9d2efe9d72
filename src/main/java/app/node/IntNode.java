/*
 * An AbstractNode holding one int, built only from an existing TableDirectory; the value starts at
 * zero.
 */
package app.node;

public final class IntNode extends AbstractNode {
    private int value;
    
    public IntNode(TableDirectory tableDirectory) {
        super(tableDirectory);
    }
    
    public final int getValue() {
        return value;
    }
    
    public final void setValue(int value) {
        this.value = value;
    }
}
