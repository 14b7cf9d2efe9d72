/*
 * A ContainerNode with a null parent that holds two MutablePoint values, both passed through
 * copy() on set and on get.
 */
package app.model2;

import app.tree.node.TreeNode;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;

public class RefPair extends ContainerNode {
	private MutablePoint second;
	private MutablePoint first;

	/**
	 * Both fields start null, so each getter throws NullPointerException until its setter has run.
	 */
	public final MutablePoint getFirst() {
		return first.copy();
	}

	public final MutablePoint getSecond() {
		return second.copy();
	}

	public final void setFirst(MutablePoint value) {
		first = value.copy();
	}

	public final void setSecond(MutablePoint value) {
		second = value.copy();
	}

	protected RefPair() {
		super((TreeNode) null);
	}
}
