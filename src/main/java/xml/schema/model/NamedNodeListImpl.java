/*
 * A list of BitmapImage items. On creation it installs a BroadcastVisitor built on itself as the
 * owner document's renameListener, replacing any earlier one.
 */
package xml.schema.model;

import app.collect.ItemList;

final class NamedNodeListImpl extends ItemList<BitmapImage>
{
    NamedNodeListImpl(DocumentImpl owner)
    {
        owner.renameListener = new BroadcastVisitor(this);
    }
}
