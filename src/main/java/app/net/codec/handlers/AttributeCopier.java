/*
 * Decodes a MetadataEntry in two steps: fill flags through the inherited readFillFlags, then the
 * entry's own attributes. The steps run together in readAll or separately as readField phases 1
 * and 2, and attach adds the entry to the context's field.
 */
package app.net.codec.handlers;

import text.io.RecordVisitor;
import codegen.context.GenerationContext;
import app.protocol.handlers.FillBase;
import imaging.psd.core.engine.nodes.MetadataEntry;

public class AttributeCopier extends FillBase implements RecordVisitor<MetadataEntry> {
  private static void copyAttributes(GenerationContext ctx, MetadataEntry entry) {
    entry.setBounds(ctx.getFactory().readTransform());
    entry.setOffset(ctx.getFactory().readTransform());
    entry.setMatrix(ctx.getFactory().readMatrix());

    entry.setMask(ctx.getFactory().readShort());
    // The remaining attributes are taken from an already decoded entry of the embedded file index
    int cacheIndex = ctx.getFactory().readShort() & 0xFFFF;
    Object lookedUp = ctx.getCache().getStrokes() == null ? null : ctx.getCache().getStrokes().getValue(cacheIndex);
    // A miss or a result that is not a MetadataEntry leaves the image header, size, palette and
    // data untouched.
    if (!(lookedUp instanceof MetadataEntry)) {
      return;
    }
    MetadataEntry cached = (MetadataEntry) lookedUp;

    entry.setFlags(cached.getFlags());
    entry.setCount(cached.getCount());
    entry.setModified(cached.getModified());
    entry.setDataSize(cached.getDataSize());
    entry.setIndices(cached.getIndices());
    entry.setData(cached.getData());
    entry.setWidth(cached.getWidth());
    entry.setHeight(cached.getHeight());
  }

  @Override
  public final void readRecord(GenerationContext ctx, MetadataEntry entry,
      byte phase, int nodeId) {
    switch (phase) {
      case 1:
        readFillFlags(ctx);
        break;
      case 2:
        copyAttributes(ctx, entry);
    }
  }

  @Override
  public final void finish(GenerationContext ctx, MetadataEntry entry, int nodeId) {
    ctx.getField().addEntry(entry);
  }

  @Override
  public final void begin(GenerationContext ctx, MetadataEntry entry) {
    readFillFlags(ctx);
    copyAttributes(ctx, entry);
  }
}
