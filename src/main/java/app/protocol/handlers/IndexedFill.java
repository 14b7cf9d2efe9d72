/*
 * Reads a single indexed fill, looking up its value in the cache's value list and setting it on
 * the entry, which finish tags with ordinal 2 and adds to the field.
 */
package app.protocol.handlers;

import text.io.RecordVisitor;
import codegen.context.GenerationContext;
import app.model3.ObjectEntry;

public class IndexedFill
        implements RecordVisitor<ObjectEntry> {
  @Override
  public final void finish(GenerationContext ctx,
          ObjectEntry entry,
          int kind) {
    entry.setOrdinal(2);
    ctx.getField().addEntry(entry);
  }

  @Override
  public final void readRecord(GenerationContext ctx,
          ObjectEntry entry,
          byte tag,
          int size) {
    switch (tag) {
      case 1:
        readIndex(ctx, entry);
        break;
    }
  }

  @Override
  public final void begin(GenerationContext ctx,
          ObjectEntry val) {
    readIndex(ctx, val);
  }

  private static void readIndex(GenerationContext ctx, ObjectEntry entry) {
    // The index is masked to 0..65535, and the two bytes after it are skipped before the lookup.
    int idx = ctx.getFactory().readInt16() & 0xFFFF;
    ctx.getType().seek(2L, 1);
    entry.setFirst(ctx.getCache().getShapes().getValue(idx));
  }
}
