/*
 * Base for nodes that forward either an int or a TableDirectory to TableDirectory.
 */
package app.node;

public abstract class BaseNode extends TableDirectory {

    protected BaseNode(int priority) {
        super(priority);
    }

    protected BaseNode(TableDirectory table) {
        super(table);
    }
}
