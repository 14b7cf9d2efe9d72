/*
 * Decodes a BrushSettings record from the context's factory stream, either all at once in readAll
 * or piece by piece in readField by phase. Both paths share copyState, and attach then registers
 * the brush with the context's field.
 */
package app.net.codec.handlers;

import app.drawing.model.BrushSettings;
import text.io.RecordVisitor;
import text.io.TextCodec;
import codegen.context.GenerationContext;

public class PixelCopier extends TextCodec implements RecordVisitor<BrushSettings> {
  /**
   * Reads two shorts, two ints and then a string in that fixed order; reordering would misalign
   * every later read.
   */
  private static void copyState(GenerationContext ctx, BrushSettings profile) {
    profile.setTexture(ctx.getFactory().readShort());
    profile.setOpacity(ctx.getFactory().readShort());
    profile.setStartTime(ctx.getFactory().readInt());
    profile.setLastUsed(ctx.getFactory().readInt());
    profile.setName(ctx.getFactory().readString());
  }

  @Override
  public final void finish(GenerationContext ctx, BrushSettings profile, int nodeId) {
    ctx.getField().addBrush(profile);
  }

  @Override
  public final void begin(GenerationContext ctx, BrushSettings profile) {
    copyState(ctx, profile);
    profile.setWeight(ctx.getFactory().readNumber());
  }

  @Override
  public final void readRecord(GenerationContext ctx, BrushSettings profile,
      byte phase, int nodeId) {
    switch (phase) {
      case 1:
        copyState(ctx, profile);
        break;
      case 2:
        profile.setWeight(ctx.getFactory().readNumber());
        break;
      case 5:
        // Any nonzero byte means visible; phases other than 1, 2 and 5 consume nothing from the
        // stream.
        profile.setVisible((ctx.getFactory().readByte() & 0xFF) > 0);
    }
  }
}
