/*
 * Empty component that only records the ChildCollection that created it.
 */
package app.layout;

final class ChildCollectionItem extends PdfDocumentBase.DocumentComponent
{
    private ChildCollection owner;
    
    ChildCollectionItem(final ChildCollection owner) {
        this.owner = owner;
    }
}
