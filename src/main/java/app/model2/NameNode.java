/*
 * A ContainerNode with a null parent that holds one name string through a plain getter and setter.
 */
package app.model2;

import app.tree.node.TreeNode;

public class NameNode extends ContainerNode {
	private String name;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	protected NameNode() {
		super((TreeNode) null);
	}
}
