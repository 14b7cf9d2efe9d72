/*
 * A list of BitmapImage items. On creation it installs a BroadcastVisitor built on itself as the
 * owner document's readOnlyListener, replacing any earlier one.
 */
package xml.schema.model;

import app.collect.ItemList;

final class EntityListImpl extends ItemList<BitmapImage>
{
    EntityListImpl(DocumentImpl owner)
    {
        owner.readOnlyListener = new BroadcastVisitor(this);
    }
}
