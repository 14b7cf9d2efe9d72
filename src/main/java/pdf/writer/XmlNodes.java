/*
 * Destinations and links of one document. Pages register their top-left destination under their
 * one-based number and markers theirs under their label; link annotations are kept until the end,
 * when resolveAll writes each of them with both tables complete, so a link may point at a page
 * or a name that comes later in the document.
 */
package pdf.writer;

import app.collections.CompareInfo;
import app.collections.list.ListDictionary;
import java.util.ArrayList;
import java.util.List;

final class XmlNodes {
    private final CompareInfo named = new ListDictionary();
    private final CompareInfo pages = new ListDictionary();
    private final List<ResolvableObject> pending = new ArrayList<>();

    final void registerPage(int pageNumber, DestinationWriter destination) {
        pages.putEntry(pageNumber, destination);
    }

    /**
     * A later marker of the same name replaces the earlier one.
     */
    final void registerLabel(String name, DestinationWriter destination) {
        named.putEntry(name, destination);
    }

    final void registerAnnotation(ResolvableObject annotation) {
        pending.add(annotation);
    }

    /**
     * Writes every registered annotation, in the order they were registered.
     */
    final void resolveAll(PdfWriter writer) {
        for (ResolvableObject annotation : pending) {
            annotation.resolve(writer, named, pages);
        }
    }
}
