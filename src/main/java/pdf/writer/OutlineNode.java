/*
 * One bookmark of the outline tree, an outline item dictionary: its title, its destination and its
 * links to parent, siblings and children. Nodes are chained as they are added, and writeTo writes
 * the node and then its children, so the whole subtree goes out in document order. /Count is the
 * number of visible descendants, all items being open.
 */
package pdf.writer;

final class OutlineNode extends PdfObject {
    final String title;
    final int level;
    final DestinationWriter destination;
    OutlineNode parent;
    OutlineNode firstChild;
    OutlineNode lastChild;
    OutlineNode previous;
    OutlineNode next;

    OutlineNode(DocumentContext context, String title, int level, DestinationWriter destination) {
        super(context);
        this.title = title;
        this.level = level;
        this.destination = destination;
    }

    /** Appends child as the last child of this node. */
    void addChild(OutlineNode child) {
        child.parent = this;
        child.previous = lastChild;
        if (lastChild != null) {
            lastChild.next = child;
        } else {
            firstChild = child;
        }
        lastChild = child;
    }

    private int countDescendants() {
        int count = 0;
        for (OutlineNode child = firstChild; child != null; child = child.next) {
            count += 1 + child.countDescendants();
        }
        return count;
    }

    @Override
    public void writeTo(PdfWriter writer) {
        writer.beginObject(this);
        writer.writeDictStart();
        writer.writeNameTextString("/Title", title);
        if (parent != null) {
            writer.writeNameValue("/Parent", parent.getReference());
        }
        if (previous != null) {
            writer.writeNameValue("/Prev", previous.getReference());
        }
        if (next != null) {
            writer.writeNameValue("/Next", next.getReference());
        }
        if (firstChild != null) {
            writer.writeNameValue("/First", firstChild.getReference());
            writer.writeNameValue("/Last", lastChild.getReference());
            writer.writeNameInt("/Count", countDescendants());
        }
        if (destination != null) {
            writer.writeString("/Dest");
            destination.writeDestination(writer);
        }
        writer.writeDictEnd();
        writer.endObject();
        for (OutlineNode child = firstChild; child != null; child = child.next) {
            child.writeTo(writer);
        }
    }
}
