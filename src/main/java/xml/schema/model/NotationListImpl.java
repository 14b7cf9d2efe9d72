/*
 * A list of BitmapImage items. On creation it installs a BroadcastVisitor built on itself as the
 * owner document's lowLevelListener, replacing any earlier one.
 */
package xml.schema.model;

import app.collect.ItemList;

final class NotationListImpl extends ItemList<BitmapImage>
{
    NotationListImpl(DocumentImpl owner)
    {
        owner.lowLevelListener = new BroadcastVisitor(this);
    }
}
