/*
 * Builds a flat outline with one OutlineItem for every page of a document, in page order. Each
 * item has no parent and no children. Because every OutlineItem resolves its URL in its
 * constructor, a URL that fails to resolve aborts the build, and items stays unset.
 */
package outline;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.I11L.ChunkMarker;
import app.collections2.ResizableList;
import app.array2.MessageFormat;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.alphaPresent;

/**
 * The PageOutlineBuilder class builds an outline of the entire document, including references to every page in the document.
 */
public class PageOutlineBuilder implements ChunkMarker {
    private OutlineItem[] items;
    
    /**
     * Constructor.
     */
    public PageOutlineBuilder(MultiPageDocument document) {
        // The outline is built once, at construction, from the document's page array at that
        // moment.
        buildPages(document);
    }
    
    private void buildPages(MultiPageDocument document) {
        ResizableList items = new ResizableList<>();
        alphaPresent[] pages = document.getPages();
        int pageNumber = 0;
        while (pageNumber < pages.length) {
            // The counter is incremented before use, so numbering is 1-based: the third page gets
            // the title "Page 3" and the URL "#3".
            pageNumber = pageNumber + 1;
            items.add5(new OutlineItem(document, null, MessageFormat.formatInvariant("Page {0}", pageNumber), MessageFormat.formatInvariant("#{0}", pageNumber), new OutlineItem[] {}));
        }
        // The raw list is copied into a typed array; a document with no pages gives an empty
        // array.
        this.items = (OutlineItem[])items.toArray(new OutlineItem[] {});
    }
}
