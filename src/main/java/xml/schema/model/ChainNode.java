/*
 * Singly linked list of argument expressions; function constructors check its length by following
 * getNext.
 */
package xml.schema.model;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;

final class ChainNode {
	private Expression expr;
	private ChainNode next;

	public ChainNode(Expression expr, ChainNode next) {
		this.expr = expr;
		this.next = next;
	}

	public final void forEach(ObjectList l) {
		ChainNode node = this;

		// Starts at this node, which is never null, so do-while is enough; items are appended in
		// list order.
		do {
			l.addItem(node.expr);
			node = node.next;
		} while (node != null);
	}

	public final Expression getExpr() {
		return expr;
	}

	public final ChainNode getNext() {
		return next;
	}
}
