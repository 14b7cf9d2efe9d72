/*
 * Tells every handler of one document change event about a change.
 */
package xpath.expr;

import image.png.util.ElementList;

final class BitReader2 extends NodeListenerChain
{
	BitReader2(ElementList<XmlNodeListener> event)
	{
		super(event);
	}
}
