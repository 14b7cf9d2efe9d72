/*
 * A ContainerNode with a null parent that holds a name and a ToggleNode array. The array is kept
 * as the caller's own reference, so later changes to its elements show through getNodes.
 */
package app.model2;

import app.tree.node.TreeNode;

public class ListHolder extends ContainerNode {
	private ToggleNode[] nodes;
	private String name;

	public final ToggleNode[] getNodes() {
		return nodes;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final void setNodes(ToggleNode[] nodes) {
		this.nodes = nodes;
	}

	protected ListHolder() {
		super((TreeNode) null);
	}
}
