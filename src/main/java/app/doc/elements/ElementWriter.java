/*
 * Writes a scene tree as a document: writeDocument emits the Aps key, writes the root and its
 * descendants depth-first, then finishes the document and flushes the stream. writeElement alone
 * neither finishes nor flushes.
 */
package app.doc.elements;

import app.chart.layout.CompositeItem;
import app.chart.layout.SceneNode;
import app.arrays.TypeUtil;

public class ElementWriter {
    private ContentWriter writer;

    public ElementWriter(ContentWriter writer) {
        this.writer = writer;
    }

    public void writeDocument(SceneNode element) {
        this.writer.getStream().writeKey("Aps");

        writeElement(element);

        // Finishing comes before the flush, so anything finish writes to the stream is flushed
        // too.
        this.writer.getSettings().writeResources();
        this.writer.getStream().flush();
    }

    public void writeElement(SceneNode element) {
        ElementHandler handler = this.writer.findFor(element);
        handler.write(element, this.writer);
        CompositeItem container = TypeUtil.as(element, CompositeItem.class);
        if (container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                SceneNode child = container.getChild(i);
                writeElement(child);
            }
        }
        // Ending the element after the loop nests every child inside its parent's element.
        this.writer.getStream().endElement();
    }

}
