/*
 * Reads a fill-type code and passes the data that follows to the matching ObjectEntry visitor
 * through dispatch. Record tag 1 repeats that selection, and tag 2 stores a transform matrix on
 * the context's field.
 */
package app.protocol.handlers;

import drawing.paint.Matrix;
import text.io.RecordVisitor;
import text.io.TextCodec;
import codegen.context.GenerationContext;
import psd.error.NotSupportedException;
import app.model3.ObjectEntry;

public class FillDispatcher extends TextCodec implements RecordVisitor<Object> {

  @Override
  public final void readRecord(GenerationContext ctx, Object node, byte tag, int size) {
    switch (tag) {
      case 1:
        readFillType(ctx);
        break;
      case 2:
        Matrix mtx = ctx.getFactory().readRectangle();
        ctx.getField().setTransform(mtx);
        break;
    }
  }

  private void readFillType(GenerationContext ctx) {
    RecordVisitor<ObjectEntry> v;
    int type = ctx.getFactory().readInt16();
    // Types 9 and 10 both use ShaderFill, passing 6 or 7 as the ordinal it will stamp, and types 7
    // and 8 both use PropertyPacketHandler(5).
    switch (type) {
      case 1:
        v = new IndexedFill();
        break;
      case 2:
        v = new GradientFill();
        break;
      case 6:
        throw new NotSupportedException("FillType: PostScript");
      case 9:
        v = new ShaderFill(6);
        break;
      case 10:
        v = new ShaderFill(7);
        break;
      case 11:
        throw new NotSupportedException("FillType: Texture");
      case 7:
      case 8:
        v = new PropertyPacketHandler(5);
        break;
      // Unknown types, such as 3, return without dispatching, while types 6 and 11 stop the read
      // by throwing NotSupportedException.
      default:
        return;
    }
    readRecordsOfType(ObjectEntry.class, ctx, v, 0);
  }

  @Override
  public final void finish(GenerationContext ctx, Object node, int size) {}

  @Override
  public final void begin(GenerationContext ctx, Object node) {
    readFillType(ctx);
  }
}
