/*
 * A list of BitmapImage items. On creation it installs a BroadcastVisitor built on itself as the
 * owner document's removeListener, replacing any earlier one.
 */
package xml.schema.model;

import app.collect.ItemList;

final class ElementListImpl extends ItemList<BitmapImage>
{
    ElementListImpl(DocumentImpl owner)
    {
        owner.removeListener = new BroadcastVisitor(this);
    }
}
