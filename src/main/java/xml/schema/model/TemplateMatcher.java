/*
 * Match iterator that records in seen every item of the name-test set reached through
 * selectByName, and checks whether the required items have been reached. selectByName returns
 * itself, positioned on the found node, or EMPTY.
 */
package xml.schema.model;

import app.arrays.DotNetDecimal;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.arrays.StringHelper;

final class TemplateMatcher extends MatchIterator {
	/**
	 * Nodes already reached by selectByName; reaching one a second time ends the walk.
	 */
	private ObjectList seen = new ObjectList();
	private Disposable nodeSet;

	public TemplateMatcher(Disposable nameTest, MatcherFactory cursor) {
		super(cursor);
		nodeSet = nameTest;
	}

	@Override
	public final boolean matches() {
		// An empty set or a number of zero requires nothing, so the match holds.
		if (nodeSet.isEmpty() || DotNetDecimal.valuesEqual(nodeSet.getNumber(), DotNetDecimal.fromInt32Exact(0))) {
			return true;
		}

		if (DotNetDecimal.greaterThan(nodeSet.getNumber(), DotNetDecimal.fromInt32Exact(0)) && seen.size() == 0) {
			return false;
		}

		// quickly verify that the item count matches
		if (nodeSet.getItems().size() == seen.size()) {
			return true;
		}

		// Otherwise every item with a positive number must already be in seen; items at zero or
		// below are optional.
		for (int i = 0; i < nodeSet.getItems().size(); i++) {
			Particle n = (XmlNodes) nodeSet.getItems().getItem(i);

			if (DotNetDecimal.greaterThan(n.getNumber(), DotNetDecimal.fromInt32Exact(0))) {
				if (!seen.contains(n)) {
					return false;
				}
			}
		}

		return true;
	}

	@Override
	final boolean advance() {
		// Same item check as matches, but without the size shortcut or the empty-seen test.
		if (nodeSet.isEmpty() || DotNetDecimal.valuesEqual(nodeSet.getNumber(), DotNetDecimal.fromInt32Exact(0))) {
			return true;
		}

		for (int i = 0; i < nodeSet.getItems().size(); i++) {
			Particle n = (XmlNodes) nodeSet.getItems().getItem(i);

			if (DotNetDecimal.greaterThan(n.getNumber(), DotNetDecimal.fromInt32Exact(0))) {
				if (!seen.contains(n)) {
					return false;
				}
			}
		}

		return true;
	}

	@Override
	public final MatchIterator selectByName(String name, String namespace) {
		if (nodeSet.getItems().size() == 0) {
			return MatchIterator.EMPTY;
		}

		for (int i = 0; i < nodeSet.getItems().size(); i++) {
			XmlNodes node = (XmlNodes) nodeSet.getItems().getItem(i);

			// Takes the first item whose local name and namespace both equal the arguments,
			// compared null-safely.
			if (StringHelper.equalsNullSafe(node.getQualifiedName().getName(), name) && StringHelper.equalsNullSafe(node.getQualifiedName().getNamespace(), namespace)) {
				if (seen.contains(node)) {
					/* cycle detected! */
					return MatchIterator.EMPTY;
				} else {
					seen.addItem(node);
				}

				context.current = node;
				this.setPosition(1);
				return this;
			}
		}

		return MatchIterator.EMPTY;
	}
}
