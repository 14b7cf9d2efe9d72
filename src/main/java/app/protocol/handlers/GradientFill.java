/*
 * Reads a gradient-style fill into an ObjectEntry. The header fields go into a StreamInfo, and the
 * stop table goes into parallel ModelValue and float arrays. The data comes either all at once
 * through begin, or split into records, where tag 1 carries the header and tag 2 the stops. finish
 * stamps ordinal 3 on the entry and adds it to the context's field.
 */
package app.protocol.handlers;

import text.io.RecordVisitor;
import text.io.TextCodec;
import app.drawing.model.IndexedValues;
import codegen.context.GenerationContext;
import app.image.convert.CachedStreamReader;
import app.model3.ModelValue;
import app.model3.ObjectEntry;
import app.model3.StreamInfo;

public class GradientFill
        extends TextCodec
        implements RecordVisitor<ObjectEntry> {
  @Override
  public final void finish(GenerationContext ctx,
          ObjectEntry entry,
          int kind) {
    entry.setOrdinal(3);
    ctx.getField().addEntry(entry);
  }

  @Override
  public final void begin(GenerationContext ctx,
          ObjectEntry entry) {
    StreamInfo data = obtainData(entry);
    // Rows is masked to an unsigned 16-bit value, so a raw short of -1 becomes 65535, while depth,
    // count, rotation and level keep their sign.
    data.setRows(ctx.getFactory().readInt16() & 0xFFFF);
    data.setDepth(ctx.getFactory().readInt16());
    data.setCount(ctx.getFactory().readInt16());
    data.setScale(ctx.getFactory().readFloat());
    // Two bytes are skipped between scale and length here; the tag 1 record has no such gap and
    // instead reads index and cols after level.
    ctx.getType().seek(2L, 1);
    data.setLength(ctx.getFactory().readInt());
    data.setStreamOffset(ctx.getFactory().readInt());
    data.setRotation(ctx.getFactory().readInt16());
    data.setLevel(ctx.getFactory().readInt16());
    readStops(ctx, entry);
  }

  @Override
  public final void readRecord(GenerationContext ctx,
          ObjectEntry entry,
          byte tag,
          int size) {
    switch (tag) {
      case 1:
        StreamInfo data = obtainData(entry);
        data.setRows(ctx.getFactory().readInt16() & 0xFFFF);
        data.setDepth(ctx.getFactory().readInt16());
        data.setCount(ctx.getFactory().readInt16());
        data.setScale(ctx.getFactory().readFloat());
        data.setLength(ctx.getFactory().readInt());
        data.setStreamOffset(ctx.getFactory().readInt());
        data.setRotation(ctx.getFactory().readInt16());
        data.setLevel(ctx.getFactory().readInt16());
        data.setIndex(ctx.getFactory().readInt16());
        data.setCols(ctx.getFactory().readInt16());
        break;
      case 2:
        readStops(ctx, entry);
        break;
    }
  }

  // Reads the stop table: per stop a value index and a percentage.
  private void readStops(GenerationContext ctx, ObjectEntry entry) {
    StreamInfo data = obtainData(entry);
    CachedStreamReader r = ctx.getFactory();
    int[] stopRc = {
      r.readInt16()
    };
    // The count is passed in a one-element array so clampCount can replace it in place, and the
    // result is read back from that slot.
    clampCount(ctx, stopRc, 4);
    int stopCount = stopRc[0];
    // Both arrays get the same unsigned length, so entries[i] and matrix[i] describe the same
    // stop.
    data.setEntries(new ModelValue[stopCount & 0xFFFF]);
    data.setMatrix(new float[stopCount & 0xFFFF]);
    ModelValue[] entries = data.getEntries();
    float[] matrix = data.getMatrix();
    IndexedValues<ModelValue> list = ctx.getCache().getShapes();
    for (int i = 0; (i & 0xFFFF) < (stopCount & 0xFFFF); i++) {
      int idx = r.readInt16();
      int value = r.readInt16();
      entries[i & 0xFFFF] = list.getValue(idx & 0xFFFF);
      // The second short is a percentage turned into a fraction, so 50 becomes 0.5F.
      matrix[i & 0xFFFF] = (value & 0xFFFF) / 100.0F;
    }
  }

  /**
   * Creates the StreamInfo lazily and stores it on the entry, so begin, both record tags and
   * readStops write into one shared instance whichever runs first.
   */
  private static StreamInfo obtainData(ObjectEntry entry) {
    StreamInfo data = entry.getInfo();
    if (data == null) {
      data = new StreamInfo();
      entry.setInfo(data);
    }
    return data;
  }
}
