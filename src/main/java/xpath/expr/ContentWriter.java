/*
 * One of a document's change events: the handlers subscribed to it, told of a change through the
 * document's removedListener.
 */
package xpath.expr;

import image.png.util.ElementList;

final class ContentWriter extends ElementList<XmlNodeListener>
{
	private XmlDocumentImpl owner;

	ContentWriter(XmlDocumentImpl document)
	{
		this.owner = document;
		this.owner.removedListener = new NodeListenerChain(this);
	}
}
