/*
 * An item-type list tied to a document; building one installs a new BitReader2 over this list as
 * the document's insertingListener.
 */
package xpath.expr;

import image.png.util.ElementList;

final class ReaderBinding extends ElementList<XmlNodeListener>
{
    private XmlDocumentImpl owner;
    ReaderBinding (XmlDocumentImpl document)
    {
        super ();
        owner = document;
        owner.insertingListener = new BitReader2 (this);
    }
}
