/*
 * A ToggleNode that holds a name and a byte array. The array is stored and returned as the same
 * reference, so writes through either side are shared.
 */
package app.model2;

import app.tree.node.TreeNode;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;

public class BytesNode extends ToggleNode {
	private byte[] data;
	private String name;

	public BytesNode(TreeNode parent) {
		super(parent);
		// the instance is not kept
		new RectangleF();
	}

	public final String getName() {
		return this.name;
	}

	public final void setData(byte[] data) {
		this.data = data;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final byte[] getData() {
		return this.data;
	}
}
