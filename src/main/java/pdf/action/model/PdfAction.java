/*
 * Base for link actions written into PDF output; create turns a link description into the matching
 * subclass.
 */
package pdf.action.model;

import app.chart.layout.ValueKey;
import pdf.writer.PdfObjectWriter;

public abstract class PdfAction {
    /**
     * Kind 0 yields a URI action for non-numeric text and a named destination otherwise, and other
     * kinds switch on type. Types 4 and 6 both give LastPage, and type 7 adds one to the index.
     * Unknown types return null, which callers must handle.
     */
    public static PdfAction create(ValueKey link) {
        if (link.getKind() == 0) {
            if (!link.isNumeric()) {
                return new UriAction(link.getText());
            }
            return new NamedDestAction(link.getText());
        }
        switch (link.getType()) {
            case 0:
                return new NamedDestAction(link.getText());
            case 1:
                return new NamedAction("NextPage");
            case 2:
                return new NamedAction("PrevPage");
            case 3:
                return new NamedAction("FirstPage");
            case 4:
            case 6:
                return new NamedAction("LastPage");
            case 5:
                return new NamedAction("GoBack");
            case 7:
                return new PageDestAction(link.getIndex() + 1);
            default:
                return null;
        }
    }

    public abstract void writeTo(PdfObjectWriter objectWriter);
}
