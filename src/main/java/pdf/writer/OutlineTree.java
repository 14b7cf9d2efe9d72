/*
 * Builds a bookmark hierarchy from a flat run of titled entries with levels and writes its root
 * dictionary. The sentinel root at level -1 and the last pointer are shared state: each addEntry
 * places its node relative to last, so entries must arrive in document order. writeOutlines emits
 * the root with /First and /Last references and then writes each top-level node.
 */
package pdf.writer;

/**
 * Accumulates bookmark nodes into a tree ordered by level.
 * <p>
 * {@link #addEntry(String, int, DestinationWriter)} wires each new entry under the nearest
 * preceding node with a smaller level; {@link #writeOutlines(PdfWriter)} writes the
 * {@code /Outlines} root and its nodes.
 */
final class OutlineTree {
    /**
     * Owning document context, passed to every created node.
     */
    private final DocumentContext document;
    /**
     * The permanent root of the hierarchy, with level {@code -1}.
     */
    private final OutlineNode root;
    /**
     * Most recently appended node; the starting point from which
     * {@link #addEntry(String, int, DestinationWriter)} resolves a new entry's parent.
     */
    private OutlineNode last;
    /**
     * Creates an empty outline tree.
     *
     * @param document owning document context
     */
    OutlineTree(DocumentContext document) {
        this.document = document;
        // Level -1 places any entry of level 0 or more below the root and stops the upward walk in
        // addEntry there.
        this.root = new OutlineNode(document, "Root", -1, null);
        this.last = root;
    }

    /**
     * Reports whether this outline tree contains no entries.
     *
     * @return {@code true} if no entries have been added
     */
    final boolean isEmpty() {
        // Only the root's first child is checked, so a single added entry makes this false.
        return root.firstChild == null;
    }

    /**
     * Writes the root and then each of its top-level nodes.
     *
     * @param writer active PDF writer
     */
    final void writeOutlines(PdfWriter writer) {
        writer.beginObject(root);
        writer.writeDictStart();
        writer.writeNameValue("/Type", "/Outlines");
        // In an empty tree both references are omitted, leaving the root with only /Type.
        if (root.firstChild != null) {
            writer.writeNameValue("/First", root.firstChild.getReference());
        }

        if (root.lastChild != null) {
            writer.writeNameValue("/Last", root.lastChild.getReference());
        }

        writer.writeDictEnd();
        writer.endObject();
        // Top-level nodes are reached by following next links from the root's first child.
        for (OutlineNode node = root.firstChild; node != null; node = node.next) {
            node.writeTo(writer);
        }
    }

    /**
     * Appends a new entry.
     * <p>
     * If {@code level} is greater than that of {@link #last}, the entry becomes a child of
     * {@link #last}; if equal, it becomes a child of {@link #last}'s parent; otherwise it is
     * attached to the nearest ancestor of {@link #last} whose level is smaller.
     * <p>
     * After insertion, {@link #last} points to the new node.
     *
     * @param text        display title for this bookmark entry
     * @param level       structural depth
     * @param destination destination of the entry
     */
    final void addEntry(String text, int level, DestinationWriter destination) {
        OutlineNode node = new OutlineNode(document, text, level, destination);
        // Trace for levels 0, 1, 1, 0: the first 0 goes under the root and the 1 goes under it.
        // The next 1 is equal, so it joins last's parent, the 0 node. The final 0 walks up from
        // the level-1 node past the level-0 node (0 >= 0) to the root (-1) and is added there.
        if (node.level > last.level) {
            last.addChild(node);
        }
        else {
            OutlineNode parent;
            if (node.level < last.level) {
                // last itself is moved up during this walk; it is replaced by the new node at the
                // end anyway.
                while (last.level >= node.level) {
                    last = last.parent;
                }

                parent = last;
            }
            else {
                parent = last.parent;
            }

            parent.addChild(node);
        }

        last = node;
    }

    /**
     * Returns the reference of the outline root.
     *
     * @return reference of the root object
     */
    final String getRootReference() {
        return root.getReference();
    }
}
