/*
 * A BitmapImage with no state of its own, built from a fixed constant or from another
 * TableDirectory.
 */
package app.node;

public final class ExtraNode extends BitmapImage {
    public ExtraNode() {
        super(33);
    }
    
    public ExtraNode(TableDirectory tableDirectory) {
        super(tableDirectory);
    }
}
