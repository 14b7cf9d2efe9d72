/*
 * The document being written: it owns the output writer, the catalog with its page tree,
 * outlines and form, the information dictionary and the destination tables. Pages are opened by
 * beginMarker and written out as soon as endMarker closes them; finish then writes the catalog
 * and every object that waits on the whole document, followed by the cross-reference table and
 * the trailer.
 */
package pdf.writer;

import app.canvas.FloatSize;
import app.file.ByteStream;
import canvas.model.PathAttributes;

public class AcroFont {
    private final PdfOptions options;
    private final PdfWriter writer;
    private final PathAttributes documentInfo = new PathAttributes();
    private final DocumentContext context;
    private final DocumentCatalog catalog;
    private final DocumentInfoWriter infoObject;
    /**
     * Stays null: validate rejects encryption options, so no encryption dictionary is made.
     */
    private StandardEncryption encryption;
    /**
     * The page between beginMarker and endMarker, null outside one.
     */
    private Page page;

    /**
     * Checks the options and writes the file header.
     *
     * @param output  destination of the PDF bytes
     * @param options export settings
     */
    public AcroFont(ByteStream output, PdfOptions options) {
        options.validate();
        this.options = options;
        this.writer = new PdfWriter(output);
        this.context = new DocumentContext(this, options);
        // The catalog comes first, so it is object 1 and its page tree object 2.
        this.catalog = new DocumentCatalog(context);
        this.infoObject = new DocumentInfoWriter(context);
        writer.writeLine("%PDF-1.4");
    }

    /**
     * Opens a page of the given size in points; drawing goes to it until endMarker.
     */
    public void beginMarker(FloatSize size) {
        page = new Page(context, size.getWidth(), size.getHeight());
    }

    /**
     * Writes the open page with its content stream and adds it to the page tree.
     */
    public void endMarker() {
        page.flushText();
        page.writeTo(writer);
        catalog.getPages().addPage(page.getReference());
        page = null;
    }

    /**
     * Writes the catalog, the information dictionary and the link annotations, then the
     * cross-reference table and the trailer. The output stream is flushed, not closed.
     */
    public void finish() {
        if (page != null) {
            endMarker();
        }
        catalog.writeTo(writer);
        infoObject.writeTo(writer);
        // Links are written last, when every page and named destination is known.
        context.getDocumentState().resolveAll(writer);
        if (encryption != null) {
            encryption.writeTo(writer);
        }
        int xref = writer.writeXrefTable();
        writer.writeLine("trailer");
        writer.writeDictStart();
        writer.writeNameInt("/Size", writer.getObjectCount());
        writer.writeNameValue("/Root", catalog.getReference());
        writer.writeNameValue("/Info", infoObject.getReference());
        if (encryption != null) {
            writer.writeNameValue("/Encrypt", encryption.getReference());
        }
        writer.writeDictEnd();
        writer.writeNewline();
        writer.writeLine("startxref");
        writer.writeLine(Integer.toString(xref));
        writer.writeLine("%%EOF");
        writer.getStream().flush();
    }

    public PdfOptions getOptions() {
        return options;
    }

    /**
     * The page that drawing goes to.
     */
    public Page getContentStream() {
        return page;
    }

    /**
     * The open page, whose size tiling patterns read.
     */
    final Page getPage() {
        return page;
    }

    /**
     * Form fields are drawn through the document's form.
     */
    final AcroForm getTextRenderer() {
        return catalog.getAcroForm();
    }

    final AcroForm getForm() {
        return catalog.getAcroForm();
    }

    final PageTree getPageTree() {
        return catalog.getPages();
    }

    /**
     * The outline tree, to which headings and bookmarks add entries.
     */
    final OutlineTree getPoint() {
        return catalog.getOutlines();
    }

    final XmlNodes getXmlNode() {
        return context.getDocumentState();
    }

    final StandardEncryption getEncryption() {
        return encryption;
    }

    /**
     * The information dictionary's entries (title, author, dates, producer); callers fill them in
     * before finish.
     */
    public PathAttributes getDocumentInfo() {
        return documentInfo;
    }

    /** The information entries, as getDocumentInfo; the exporters ask under this name. */
    public PathAttributes getAttributes() {
        return documentInfo;
    }

    /** The information entries, as getDocumentInfo; the multipage saver asks under this name. */
    public PathAttributes getInfo() {
        return documentInfo;
    }
}
