/*
 * A TableDirectory with one extra int that starts at zero; the no-argument form passes a fixed
 * constant to the parent.
 */
package app.node;

public final class Document extends TableDirectory
{
    private int value;
    
    public Document() {
        super(40);
    }
    
    public Document(final TableDirectory tableDirectory) {
        super(tableDirectory);
    }
    
    public final int getValue() {
        return value;
    }
    
    public final void setValue(final int value) {
        this.value = value;
    }
}
