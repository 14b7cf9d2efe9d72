/*
 * One of a document's change events: the handlers subscribed to it, told of a change through the
 * document's removingListener.
 */
package xpath.expr;

import image.png.util.ElementList;

final class CharDataListener extends ElementList<XmlNodeListener>
{
	private XmlDocumentImpl owner;

	CharDataListener(XmlDocumentImpl document)
	{
		this.owner = document;
		this.owner.removingListener = new NodeListenerChain(this);
	}
}
