/*
 * Traversal state for one content source. Construction takes the source's cursor, opens the
 * source, runs initialize when the source is an ExtendedContentSource, and starts at depth zero
 * with content assumed present. The parent link and two empty node sets are public for callers to
 * fill.
 */
package xpath.expr;

final class ContentCursor {
   public ContentCursor parent;
   public boolean hasContent;
   public NodeSet firstSet;
   public NodeSet secondSet;
   private ContentSource source;
   private SourceCursor cursor;
   public int depth;

   public ContentCursor(ContentSource source) {
      this.hasContent = true;
      this.firstSet = new NodeSet();
      this.secondSet = new NodeSet();
      this.source = source;
      this.cursor = source.getCursor();
      source.open();
      ExtendedContentSource extended = null;
      if (source instanceof ExtendedContentSource) {
         extended = (ExtendedContentSource)source;
      }

      if (extended != null) {
         extended.initialize();
      }

      this.depth = 0;
   }

   public final ContentSource getSource() {
      return this.source;
   }

   public final SourceCursor getCursor() {
      return this.cursor;
   }
}
