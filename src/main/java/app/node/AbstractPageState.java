/*
 * Base for page-state nodes, built either with a type code or from an existing node.
 */
package app.node;

public abstract class AbstractPageState extends TableDirectory {
    // The given type code is not used; the node type is always 77.
    protected AbstractPageState(int typeCode) {
        super(77);
    }

	protected AbstractPageState(TableDirectory node) {
        super(node);
	}
}
