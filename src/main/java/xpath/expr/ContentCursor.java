/*
 * Key table of one identity constraint (the source) on one element. Construction takes the
 * constraint's compiled selector (cursor) and its name, and the referred key's name for a keyref, and starts at depth zero
 * with content assumed present. The parent link and two empty node sets are public for callers to
 * fill.
 */
package xpath.expr;

import xml.schema.model.ContentParticle;
import xml.schema.model.ContentTable;
import xml.schema.model.GroupParticle;
import xml.schema.model.StateSet;

final class ContentCursor {
   public ContentCursor parent;
   public boolean hasContent;
   public StateSet firstSet;
   public StateSet secondSet;
   private ContentParticle source;
   private ContentTable cursor;
   public int depth;

   public ContentCursor(ContentParticle source) {
      this.hasContent = true;
      this.firstSet = new StateSet();
      this.secondSet = new StateSet();
      this.source = source;
      this.cursor = source.getContentTable();
      source.prepare();
      GroupParticle extended = null;
      if (source instanceof GroupParticle) {
         extended = (GroupParticle)source;
      }

      if (extended != null) {
         extended.prepareGroup();
      }

      this.depth = 0;
   }

   public final ContentParticle getSource() {
      return this.source;
   }

   public final ContentTable getCursor() {
      return this.cursor;
   }
}
