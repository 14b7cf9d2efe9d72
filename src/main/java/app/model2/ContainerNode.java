/*
 * A ToggleNode that also holds a Paint2 style and a RectangleF of properties, which starts as a
 * new RectangleF.
 */
package app.model2;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.paint.Paint2;
import app.tree.node.TreeNode;

public class ContainerNode extends ToggleNode {
	private Paint2 style;
	private RectangleF properties = new RectangleF();



	public ContainerNode(final TreeNode parent) {
		super(parent);
	}



	public final void setStyle(final Paint2 paint) {
		this.style = paint;
	}



	public final void setProperties(final RectangleF p) {
		// Stores p.copy() rather than p, so later edits to the caller's rectangle do not reach
		// this node; a null p throws NullPointerException.
		this.properties = p.copy();
	}



	public final Paint2 getStyle() {
		return this.style;
	}



	public final RectangleF getProperties() {
		// Each call hands out a copy, so a changed rectangle must go back through setProperties.
		return this.properties.copy();
	}
}
