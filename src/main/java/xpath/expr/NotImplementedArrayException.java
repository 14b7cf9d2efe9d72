/*
 * Tells every handler of one document change event about a change.
 */
package xpath.expr;

import image.png.util.ElementList;

final class NotImplementedArrayException extends NodeListenerChain
{
	NotImplementedArrayException(ElementList<XmlNodeListener> event)
	{
		super(event);
	}
}
