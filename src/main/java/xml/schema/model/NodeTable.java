/*
 * An attribute-list declaration of a document type: the attribute definitions it declares for one
 * element, in declaration order, each the parent of its definitions.
 */
package xml.schema.model;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;

final class NodeTable extends NodeBase {
	private final ObjectList items = new ObjectList();

	public final ObjectList getItems() {
		return items;
	}

	public final EntityTextNode getEntry(int index) {
		return (EntityTextNode) items.getItem(index);
	}
}
