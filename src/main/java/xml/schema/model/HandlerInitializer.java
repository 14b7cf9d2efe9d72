/*
 * A list of BitmapImage items. On creation it installs a BroadcastVisitor built on itself as the
 * owner document's insertListener, replacing any earlier one.
 */
package xml.schema.model;

import app.collect.ItemList;

/** 
 * List that installs a bound handler on its owning document.
 * 
*/
final class HandlerInitializer extends ItemList<BitmapImage>
{
    private DocumentImpl owner;

    HandlerInitializer(DocumentImpl owner)
    {
        super();
        this.owner = owner;

        owner.insertListener = new BroadcastVisitor(this);
    }
}
