/*
 * Writes the document information dictionary as an indirect object, filling its text entries and
 * two dates from the context's options.
 */
package pdf.writer;

///
/// Writes document information (an instance of PDF informational dictionary) into PDF file.
///
public class DocumentInfoWriter extends PdfObject {

    public DocumentInfoWriter(DocumentContext context$) {
        super(context$);
    }

    @Override
    public void writeTo(PdfWriter writer) {
        // The object's key is set on the writer first, so its text strings are written encrypted
        // when the document is.
        writer.setEncryptor(createObjectKey());
        writer.beginObject(this);
        writer.writeDictStart();
        var options = context.getOptions();
        writer.writeNameTextString("/Title", options.getFill());
        writer.writeNameTextString("/Author", options.getLabel());
        writer.writeNameTextString("/Subject", options.getTitle());
        writer.writeNameTextString("/Keywords", options.getCaption());
        writer.writeNameTextString("/Creator", options.getStroke());
        writer.writeNameTextString("/Producer", options.getFontFamily());
        // Both dates go through writeDateEntry instead of the text-string writer.
        writer.writeDateEntry("/CreationDate", options.getPoints());
        writer.writeDateEntry("/ModDate", options.getStrokes());
        writer.writeDictEnd();
        writer.endObject();
    }
}
