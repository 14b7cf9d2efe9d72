/*
 * A link action whose target is looked up by page number.
 */
package pdf.action.model;

import app.collections.CompareInfo;
import pdf.writer.DestinationWriter;

public class PageDestAction extends PdfFont {
    private final int pageIndex;

    public PageDestAction(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * PdfAction.create passes the zero-based index plus one, so keys here are one-based; a missing
     * key leaves destination unset.
     */
    @Override
    public void resolve(CompareInfo pageDestinations) {
        if (pageDestinations.containsKey2(pageIndex)) {
            destination = (DestinationWriter) pageDestinations.getValue2(pageIndex);
        }
    }
}
