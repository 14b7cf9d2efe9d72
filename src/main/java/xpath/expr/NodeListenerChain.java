/*
 * Passes each change on to every handler subscribed to one of a document's change events, in the
 * order they were added.
 */
package xpath.expr;

import image.png.util.ElementList;

class NodeListenerChain extends XmlNodeListener
{
	private final ElementList<XmlNodeListener> event;

	NodeListenerChain(ElementList<XmlNodeListener> event)
	{
		this.event = event;
	}

	@Override
	public final void notifyMutation(XmlNode node, MutationEvent args)
	{
		// The list hands out a copy to iterate, so a handler may subscribe or leave meanwhile.
		for (XmlNodeListener listener : this.event.items)
		{
			listener.notifyMutation(node, args);
		}
	}
}
