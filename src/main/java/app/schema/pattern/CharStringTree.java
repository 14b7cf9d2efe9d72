/*
 * A node of an XMP property tree: an item that reads itself from an XML node (bindNode) and writes
 * itself back (buildNode, from IndexedItem), with the tag that names it and holds its value.
 */
package app.schema.pattern;

import app.layout.XmlAttributeInfo;
import xml.schema.model.NodeImpl;

public interface CharStringTree extends IndexedItem
{
	/**
	 * Reads the node's value, children and qualifiers into this tree node.
	 */
	void bindNode(NodeImpl node);

	/**
	 * The tag that names this node and holds its value.
	 */
	XmlAttributeInfo getNode();
}
