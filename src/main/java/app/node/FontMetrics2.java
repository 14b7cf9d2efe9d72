/*
 * Abstract base that only forwards either a type number or a source TableDirectory to
 * TableDirectory.
 */
package app.node;

public abstract class FontMetrics2 extends TableDirectory {
    protected FontMetrics2(int type) {
        super(type);
    }

    protected FontMetrics2(TableDirectory tableDirectory) {
        super(tableDirectory);
    }
}
