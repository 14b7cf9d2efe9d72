/*
 * Writes a link that opens a URI, as an inline /A action dictionary.
 */
package pdf.action.model;

import pdf.writer.PdfObjectWriter;

public class UriAction extends PdfAction {
    private final String uri;

    public UriAction(String uri) {
        this.uri = uri;
    }

    @Override
    public void writeTo(PdfObjectWriter writer) {
        writer.writeString("/A");
        writer.writeDictStart();
        writer.writeNameValue("/Type", "/Action");
        writer.writeNameValue("/S", "/URI");
        // Unlike the /Type and /S entries, the URI goes through writeStringValue because its value
        // is a PDF string, not a name.
        writer.writeStringValue("/URI", uri, true);
        writer.writeDictEnd();
    }
}
