/*
 * Fills a BoundingBox one phase at a time from the factory stream, and attach enters it into the
 * context cache as a style. A whole-record readAll is refused with NotSupportedException.
 */
package app.net.codec.handlers;

import app.model3.BoundingBox;
import text.io.RecordVisitor;
import codegen.context.GenerationContext;
import psd.error.NotSupportedException;

public class LockProvider implements RecordVisitor<BoundingBox> {
  @Override
  public final void readRecord(GenerationContext ctx, BoundingBox bbox,
      byte phase, int nodeId) {
    switch (phase) {
      case 4:
        bbox.setKind(ctx.getFactory().readByte() & 0xFF);
        break;
      // Masking into a long keeps values above 2^31 positive before scaling, so a stored 25000
      // becomes 2.5.
      case 5:
        // Coordinates are stored as unsigned ints scaled by 10000
        bbox.setLeft((ctx.getFactory().readInt() & 0xFFFFFFFFL) / 10000f);
        bbox.setTop((ctx.getFactory().readInt() & 0xFFFFFFFFL) / 10000f);
        bbox.setRight((ctx.getFactory().readInt() & 0xFFFFFFFFL) / 10000f);
        bbox.setBottom((ctx.getFactory().readInt() & 0xFFFFFFFFL) / 10000f);
        break;
    }
  }

  @Override
  public final void begin(GenerationContext ctx, BoundingBox bbox) {
    throw new NotSupportedException();
  }

  @Override
  public final void finish(GenerationContext ctx, BoundingBox bbox, int nodeId) {
    ctx.getCache().setBrush(bbox);
  }
}
