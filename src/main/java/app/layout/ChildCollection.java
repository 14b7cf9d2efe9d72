/*
 * Typed component list whose constructor gives the owning document its root child, making
 * hasChildPages true.
 */
package app.layout;

final class ChildCollection extends TypedList<PdfDocumentBase.DocumentComponent>
{
    private PdfDocumentBase document;
    
    ChildCollection(final PdfDocumentBase document) {
        this.document = document;
        this.document.rootChild = new ChildCollectionItem(this);
    }
}
