/*
 * Handler told of a change to a document's tree: the node concerned and the details of the
 * change.
 */
package xpath.expr;

import image.png.util.KeyedItem;

public abstract class XmlNodeListener extends KeyedItem
{
	public abstract void notifyMutation(XmlNode node, MutationEvent event);
}
