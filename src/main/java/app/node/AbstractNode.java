/*
 * Abstract base that only forwards either a type number or a source TableDirectory to
 * TableDirectory.
 */
package app.node;

public abstract class AbstractNode extends TableDirectory {
    protected AbstractNode(int type) {
        super(type);
    }
    
    protected AbstractNode(TableDirectory tableDirectory) {
        super(tableDirectory);
    }
}
