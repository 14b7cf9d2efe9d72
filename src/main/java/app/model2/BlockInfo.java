/*
 * A ContainerNode with no parent, built only through its protected constructor.
 */
package app.model2;

public class BlockInfo extends ContainerNode {
	/**
	 * Creates a new block info node.
	 */
	protected BlockInfo() {
		super(null);
	}
}
