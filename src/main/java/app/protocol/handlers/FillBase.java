/*
 * Reads one flag byte: bit 0x1 dispatches a FillDispatcher and bit 0x2 an ImageDataHandler; when
 * both are set, the fill is read first.
 */
package app.protocol.handlers;

import text.io.TextCodec;
import codegen.context.GenerationContext;
import app.model3.Operand;

public abstract class FillBase extends TextCodec {
  protected final void readFillFlags(GenerationContext ctx) {
    byte flags = ctx.getFactory().readByte();
    if ((flags & 0x1) != 0) {
      readRecordsOfType(Operand.class, ctx, new FillDispatcher(), 0);
    }
    if ((flags & 0x2) != 0) {
      readRecordsOfType(Operand.class, ctx, new ImageDataHandler(), 0);
    }
  }
}
