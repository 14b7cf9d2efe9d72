/*
 * A ContainerNode with a null parent that holds four MutablePoint fields, each set and read
 * through copy(). Unlike the nodes that start their points as new MutablePoint instances, every
 * field here starts null.
 */
package app.model2;

import app.tree.node.TreeNode;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;

public class RefHolder extends ContainerNode {
	private MutablePoint corner;
	
	private MutablePoint end;
	private MutablePoint start;
	private MutablePoint pivot;

	public final void setStart(MutablePoint value) {
		start = value.copy();
	}

	/**
	 * Each getter needs its setter to have run first; otherwise the null field throws
	 * NullPointerException at copy().
	 */
	public final MutablePoint getEnd() {
		return end.copy();
	}

	public final MutablePoint getStart() {
		return start.copy();
	}

	public final MutablePoint getPivot() {
		return pivot.copy();
	}

	public final void setPivot(MutablePoint value) {
		pivot = value.copy();
	}
	
	public final void setCorner(MutablePoint value) {
		corner = value.copy();
	}
	
	public final MutablePoint getCorner() {
		return corner.copy();
	}

	public final void setEnd(MutablePoint value) {
		end = value.copy();
	}

	protected RefHolder() {
		super((TreeNode) null);
	}
}
