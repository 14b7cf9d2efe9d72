/*
 * Writes the document catalog, the root dictionary that points at the page tree and the outline
 * tree, plus optional viewer preferences, form and metadata. writeTo first emits the catalog's own
 * dictionary using indirect references, closes it, and then writes each referenced object after
 * it. Viewer preferences and the form are created lazily by their getters, so they appear only if
 * something requested them before writeTo.
 */
package pdf.writer;

final class DocumentCatalog extends PdfObject {

    private final PageTree pages;
    private ViewerPreferences viewerPreferences;
    private final OutlineTree outlines;
    /**
     * Zero leaves out /PageLayout; any other value is turned into a name through BlockCore.
     */
    private int pageLayout = 0;
    /**
     * Zero leaves out this /PageMode entry; the value 3 also sets a flag on the viewer
     * preferences.
     */
    private int pageMode = 0;
    private AcroForm acroForm;
    private Color2 outputIntent;
    private XmpMetadataWriter metadata;

    DocumentCatalog(DocumentContext context) {
        super(context);
        this.pages = new PageTree(context);
        this.outlines = new OutlineTree(context);

        // outputIntent and metadata stay null unless this check passes here, so writeTo relies on
        // isSerializerReady giving the same answer later.
        if (this.context.isSerializerReady()) {
            this.outputIntent = new Color2(this.context);
            this.metadata = new XmpMetadataWriter(this.context);
        }

    }

    private boolean hasAcroForm() {
        return acroForm != null;
    }

    @Override
    public final void writeTo(PdfWriter writer) {
        writer.setEncryptor(this.createObjectKey());
        writer.beginObject(this);
        writer.writeDictStart();
        writer.writeNameValue("/Type", "/Catalog");
        writer.writeNameValue("/Pages", this.pages.getReference());
        writer.writeNameValue("/Outlines", this.outlines.getRootReference());

        // A non-empty outline tree makes viewers open with the outline panel shown.
        if (!this.outlines.isEmpty()) {
            writer.writeNameValue("/PageMode", "/UseOutlines");
        }

        PdfObject prefs = this.viewerPreferences;
        if (prefs != null) {
            writer.writeNameValue("/ViewerPreferences", prefs.getReference());
        }

        if (this.pageLayout != 0) {
            writer.writeNameValue("/PageLayout", BlockCore.pageLayoutName(this.pageLayout));
        }

        if (this.pageMode != 0) {
            writer.writeNameValue("/PageMode", BlockCore.pageModeName(this.pageMode));
            // Mode 3 also flags the viewer preferences, creating them through getViewerPreferences
            // if none exist yet.
            if (this.pageMode == 3) {
                this.getViewerPreferences().markNonFullScreenPageMode(true);
            }
        }

        if (this.hasAcroForm()) {
            writer.writeNameValue("/AcroForm", this.getAcroForm().getReference());
        }

        if (this.context.isSerializerReady()) {
            writer.writeNameValue("/Metadata", this.metadata.getReference());
            // The output intent is written inline as a one-element array holding a direct
            // dictionary, whose destination profile is the outputIntent object written later.
            writer.writeNameValue("/OutputIntents", " ");
            writer.writeString("[");
            writer.writeDictStart();
            writer.writeNameValue("/Type", "/OutputIntent");
            writer.writeStringValue("/Info", "sRGB IEC61966-2.1", true);
            writer.writeNameValue("/S", "/GTS_PDFA1");
            writer.writeStringValue("/OutputConditionIdentifier", "Custom", true);
            writer.writeNameValue("/DestOutputProfile", this.outputIntent.getReference());
            writer.writeDictEnd();
            writer.writeString("]");
        }

        writer.writeDictEnd();
        // Referenced objects are written only after the catalog is closed, because each is a
        // separate indirect object.
        writer.endObject();
        ViewerPreferences preferences = this.viewerPreferences;
        if (preferences != null) {
            preferences.writeTo(writer);
        }

        if (this.hasAcroForm()) {
            this.getAcroForm().writeTo(writer);
        }

        this.pages.writeTo(writer);
        this.outlines.writeOutlines(writer);
        if (this.context.isSerializerReady()) {
            this.outputIntent.writeTo(writer);
            this.metadata.writeTo(writer);
        }

    }

    final PageTree getPages() {
        return this.pages;
    }

    final ViewerPreferences getViewerPreferences() {
        // Calling this before writeTo is what makes the catalog emit /ViewerPreferences.
        if (this.viewerPreferences == null) {
            this.viewerPreferences = new ViewerPreferences(this.context);
        }
        return this.viewerPreferences;
    }

    final OutlineTree getOutlines() {
        return this.outlines;
    }

    final AcroForm getAcroForm() {
        // Calling this before writeTo is what makes the catalog emit /AcroForm and write the form.
        if (this.acroForm == null) {
            this.acroForm = new AcroForm(this.context);
        }
        return this.acroForm;
    }
}
