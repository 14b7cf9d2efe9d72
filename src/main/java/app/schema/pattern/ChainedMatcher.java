/*
 * Resolves a node's kind through a chain of links. Each link asks its element whether it matches
 * the node and, if so, returns that element's getIndex. Otherwise the link delegates to the next
 * one, and 4 is returned when no link matches.
 */
package app.schema.pattern;

import app.arrays.NullArgumentException;
import xml.schema.model.NodeImpl;

public class ChainedMatcher implements  NodeKindResolver {

	private NodeKindResolver next;

	/**
	 * Creates a new instance of {@link ChainedMatcher} for the specified
	 * element.
	 *
	 * @param element
	 *            Element whose kind is reported when it matches a node.
	 */
	public ChainedMatcher(CharStringTree element) {
		if (element == null)
			throw new NullArgumentException("element");
		this.element = element;
	}

	/**
	 * Returns this so that links can be set in sequence; a null next ends the chain.
	 */
	public NodeKindResolver setNext(NodeKindResolver value) {
		this.next = value;
		return this;
	}

	private CharStringTree element;

	@Override
	public int resolveKind(NodeImpl item) {
		if (element != null && element.matches(item))
			return element.getIndex();
		if (getNext() != null)
			return getNext().resolveKind(item);
		return 4;
	}

	public NodeKindResolver getNext() {
		return this.next;
	}
}
