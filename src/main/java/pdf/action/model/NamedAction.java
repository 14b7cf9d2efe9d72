/*
 * Writes a PDF named action, such as moving to the next or previous page, as an inline /A
 * dictionary.
 */
package pdf.action.model;

import app.array2.StringUtils2;
import pdf.writer.PdfObjectWriter;

final class NamedAction extends PdfAction {
    private final String name;

    public NamedAction(String name) {
        this.name = name;
    }

    @Override
    public final void writeTo(PdfObjectWriter writer) {
        writer.writeString("/A");
        writer.writeDictStart();
        writer.writeNameValue("/Type", "/Action");
        writer.writeNameValue("/S", "/Named");
        // A leading slash makes the name a PDF name object, so "NextPage" is written as /NextPage.
        writer.writeNameValue("/N", StringUtils2.concatStrings("/", name));
        writer.writeDictEnd();
    }
}
