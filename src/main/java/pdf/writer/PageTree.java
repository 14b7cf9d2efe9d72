/*
 * Collects page references into one flat /Pages node and writes it with a single resource
 * dictionary shared by its pages, followed by the resource objects.
 */
package pdf.writer;

final class PageTree extends PdfObject {

    private final KidList kids = new KidList();
    private final ResourceManager resources;

    PageTree(DocumentContext context) {
        super(context);
        this.resources = new ResourceManager(context);
    }

    @Override
    public final void writeTo(PdfWriter writer) {
        writer.beginObject(this);
        writer.writeDictStart();
        writer.writeNameValue("/Type", "/Pages");
        // /Count and /Kids both come from kids, so they always agree.
        writer.writeNameInt("/Count", this.kids.size());
        writer.writeString("/Kids");
        this.kids.writeAll(writer);
        writer.writeString("/Resources");
        writer.writeDictStart();
        this.resources.writeResources(writer);
        writer.writeDictEnd();
        writer.writeDictEnd();
        writer.endObject();
        // Resource objects go out after the node is closed, as separate indirect objects.
        this.resources.writeAllObjects(writer);
    }

    final void addPage(String ref) {
        this.kids.add(ref);
    }

    final int getPageCount() {
        return this.kids.size();
    }

    public final ResourceManager getResources() {
        return this.resources;
    }
}
