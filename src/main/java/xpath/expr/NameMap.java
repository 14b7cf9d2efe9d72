/*
 * One of a document's change events: the handlers subscribed to it, told of a change through the
 * document's insertedListener.
 */
package xpath.expr;

import image.png.util.ElementList;

final class NameMap extends ElementList<XmlNodeListener>
{
	private XmlDocumentImpl owner;

	NameMap(XmlDocumentImpl document)
	{
		this.owner = document;
		this.owner.insertedListener = new NodeListenerChain(this);
	}
}
