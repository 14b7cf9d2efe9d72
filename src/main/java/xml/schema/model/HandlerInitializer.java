/*
 * A list of BitmapImage items. On creation it installs a BoundHandler built on itself as the owner
 * document's boundHandler, replacing any earlier one.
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

        owner.boundHandler = new BoundHandler(this);
    }
}
