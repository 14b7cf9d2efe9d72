/*
 * Reads a stroke-like graphics state for an ObjectEntry: a color index, two signed values, three
 * hundredths-scaled widths and a style-flag word. The fillType given by the constructor is stamped
 * as the entry's ordinal in finish, and in the record form it also decides what kind of object the
 * index names. begin and tag 1 share the decoding but differ in skipped bytes and in the
 * scaleValue mode.
 */
package app.protocol.handlers;

import text.io.RecordVisitor;
import codegen.context.GenerationContext;
import app.model3.GraphicsState;
import app.model3.ObjectEntry;
import imaging.psd.core.engine.nodes.MetadataEntry;
import app.model.Binding;

public class ShaderFill
        implements RecordVisitor<ObjectEntry> {
  private final int fillType;

  public ShaderFill(int type) {
    this.fillType = type;
  }

  @Override
  public final void finish(GenerationContext ctx,
          ObjectEntry entry,
          int kind) {
    entry.setOrdinal(this.fillType);
    ctx.getField().addEntry(entry);
  }

  @Override
  public final void begin(GenerationContext ctx,
          ObjectEntry entry) {
    int colorIdx = ctx.getFactory().readInt16();
    int mitterLimit = ctx.getFactory().readInt32();
    int lw = ctx.getFactory().readInt32();
    // Line width, font size and alpha are unsigned shorts in hundredths, so a raw 150 gives 1.5F.
    float lineWidth = (ctx.getFactory().readInt16() & 0xFFFF) * 0.01F;
    float fontSize = (ctx.getFactory().readInt16() & 0xFFFF) * 0.01F;
    float alpha = (ctx.getFactory().readInt16() & 0xFFFF) * 0.01F;
    int styleCode = ctx.getFactory().readInt16() & 0xFFFF;

    // Bit 0x4 marks dashed, bit 0x1 sets blend mode 1 and bit 0x2 sets visibility, so a style of
    // 0x5 gives dashed, blend 1 and not visible.
    boolean isDashed = ((styleCode & 0x4) > 0);
    float miterLimit = 0.0F;
    float spacing = 0.0F;
    // When dashed, the two signed values are plain hundredths, so 250 becomes 2.5F; otherwise they
    // go through scaleValue with mode 1, where the record form uses mode 2.
    if (isDashed) {
      miterLimit = (mitterLimit * 0.01F);
      spacing = (lw * 0.01F);
    } else {
      miterLimit = ctx.getFactory().scaleValue(mitterLimit, 1);
      spacing = ctx.getFactory().scaleValue(lw, 1);
    }
    ctx.getType().seek(1L, 1);

    GraphicsState shader = obtainShader(entry);
    // The color index is resolved only when the cache holds bindings; otherwise the shader's paint is
    // left as it was.
    if (ctx.getCache().getDashes() != null) {
      shader.setPaint(ctx.getCache().getDashes().getValue(colorIdx & 0xFFFF));
    }
    shader.setLineWidth(lineWidth);
    shader.setFontSize(fontSize);
    shader.setAlpha(alpha);
    shader.setMiterLimit(miterLimit);
    shader.setSpacing(spacing);
    shader.setDashed(isDashed);
    shader.setBlendMode(((styleCode & 0x1) > 0) ? 1 : 0);
    shader.setVisible(((styleCode & 0x2) > 0));
  }

  @Override
  public final void readRecord(GenerationContext ctx,
          ObjectEntry entry,
          byte tag,
          int size) {
    switch (tag) {
      case 1:
        int colorSpaceIdx = ctx.getFactory().readInt16();
        // The record form skips three bytes after the index and one after the style code, which
        // begin does not.
        ctx.getType().seek(3L, 1);
        int mitterLimit = ctx.getFactory().readInt32();
        int lw = ctx.getFactory().readInt32();
        float lineWidth = (ctx.getFactory().readInt16() & 0xFFFF) * 0.01F;
        float fontSize = (ctx.getFactory().readInt16() & 0xFFFF) * 0.01F;
        float alpha = (ctx.getFactory().readInt16() & 0xFFFF) * 0.01F;
        int styleCode = ctx.getFactory().readInt16();
        ctx.getType().seek(1L, 1);

        int flags = styleCode & 0xFFFF;
        boolean isDashed = ((flags & 0x4) > 0);
        float miterLimit = 0.0F;
        float spacing = 0.0F;
        if (isDashed) {
          miterLimit = (mitterLimit * 0.01F);
          spacing = (lw * 0.01F);
        } else {
          miterLimit = ctx.getFactory().scaleValue(mitterLimit, 2);
          spacing = ctx.getFactory().scaleValue(lw, 2);
        }
        ctx.getType().seek(1L, 1);

        GraphicsState shader = obtainShader(entry);
        // With fillType 6 the index names a Binding paint, with 7 a MetadataEntry color space; any
        // other type leaves both unset.
        switch (fillType) {
          case 6:
            shader.setPaint(ctx.getCache().getDashes()
                    .getValue(colorSpaceIdx & 0xFFFF));
            break;
          case 7:
            shader.setColorSpace(ctx.getCache().getFills()
                    .getValue(colorSpaceIdx & 0xFFFF));
            break;
        }
        shader.setLineWidth(lineWidth);
        shader.setFontSize(fontSize);
        shader.setAlpha(alpha);
        shader.setMiterLimit(miterLimit);
        shader.setSpacing(spacing);
        shader.setDashed(isDashed);
        shader.setBlendMode(((flags & 0x1) > 0) ? 1 : 0);
        shader.setVisible(((flags & 0x2) > 0));
        break;
    }
  }

  /**
   * Creates the GraphicsState lazily, so begin and the records write into one state held on the
   * entry.
   */
  private static GraphicsState obtainShader(ObjectEntry fp) {
    GraphicsState shader = fp.getState();
    if (shader == null) {
      shader = new GraphicsState();
      fp.setState(shader);
    }
    return shader;
  }
}
