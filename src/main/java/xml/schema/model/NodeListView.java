/*
 * Fixed list of nodes collected into an ObjectList, such as the result of an element search.
 */
package xml.schema.model;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;

final class NodeListView extends FieldOptions {
	private final ObjectList nodes;

	NodeListView(ObjectList nodes) {
		this.nodes = nodes;
	}

	@Override
	public int getCount() {
		return nodes.size();
	}

	@Override
	public NodeImpl item(int index) {
		if (index < 0 || index >= nodes.size())
			return null;
		return (NodeImpl) nodes.getItem(index);
	}

	@Override
	public ResettableIterator iterator_2() {
		return nodes.iterator_2();
	}
}
