/*
 * Abstract base that only forwards either a type number or a source TableDirectory to
 * TableDirectory.
 */
package app.node;

public abstract class BitmapImage extends TableDirectory {
    protected BitmapImage(int type) {
        super(type);
    }

    protected BitmapImage(TableDirectory tableDirectory) {
        super(tableDirectory);
    }
}
