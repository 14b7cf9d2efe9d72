/*
 * A ContainerNode with a null parent that holds a name and an int count, both stored exactly as
 * given with no checks.
 */
package app.model2;

import app.tree.node.TreeNode;

public class CountNode extends ContainerNode {
	private int count;
	private String name;

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final int getCount() {
		return count;
	}

	public final String getName() {
		return name;
	}

	protected CountNode() {
		super((TreeNode) null);
	}
}
