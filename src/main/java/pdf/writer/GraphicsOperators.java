/*
 * Tracks the PDF graphics state on the Java side and writes content-stream operators only when a
 * requested value differs from the tracked one. Each setter compares against the ImageParams in
 * state, updates it, then emits its operator through the ContentStream, so repeated requests add
 * nothing to the stream. saveState and restoreState mirror the PDF q/Q stack with copies held in
 * stateStack. initState must run before any other call, since state starts as null. Matrix calls
 * also update the tracked CTM, which computeBounds and transformPoint use to map coordinates.
 */
package pdf.writer;

import app.collections.ObjectStack;
import drawing.paint.ArgbColor;
import drawing.paint.Matrix;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.arrays.TypeUtil;
import app.raster.HexFormat;
import app.array2.MathOps;
import app.array2.ObjectArray;

final class GraphicsOperators {
  private ImageParams state;
  private final ObjectStack stateStack = new ObjectStack();
  private final DocumentContext context;

  GraphicsOperators(DocumentContext documentContext) {
    context = documentContext;
  }

  /**
   * The stream and the tracked CTM are changed together, so later bounds and point mappings match
   * what the viewer will apply.
   */
  private void applyMatrix(Matrix matrix, ContentStream writer) {
    writer.writeEntry(matrix, "cm");
    state.getCtm().multiply(matrix, 0);
  }

  private static void applyExtGState(GraphicsStateObject graphicsState, ContentStream writer) {
    writer.writeLine("/{0} gs", graphicsState.getStoredResourceName());
  }

  final void initState() {
    state = new ImageParams();
  }

  /**
   * Only the min and max corners are transformed, and the result is the box spanning those two
   * points. For example, (0,0)-(10,5) under a scale of 2 maps to (0,0) and (20,10), giving x 0, y
   * 0, width 20, height 10.
   */
  final FloatRect computeBounds(FloatRect rect) {
    FloatPoint[] points = (FloatPoint[]) ObjectArray.toArray(ObjectArray.createInstance(TypeUtil.typeOf(FloatPoint.class), 2));
    points[0] = new FloatPoint(rect.getMinX(), rect.getMinY());
    points[1] = new FloatPoint(rect.getMaxX(), rect.getMaxY());
    state.getCtm().transformPoints(points);
    return new FloatRect(
      MathOps.minFloat(points[0].getX(), points[1].getX()),
      MathOps.minFloat(points[0].getY(), points[1].getY()),
      MathOps.absFloat(points[0].getX() - points[1].getX()),
      MathOps.absFloat(points[0].getY() - points[1].getY())
    );
  }

  /**
   * Returns early only when the side is already in DeviceRGB and holds an equal color; a change of
   * either one emits a new color.
   */
  final void setRgbColor(ArgbColor color, boolean stroke, ContentStream writer) {
    ImageParams draw = state;
    if (stroke) {
      if (draw.getStrokeColorSpace() == ColorSpace2.deviceRgb() && ArgbColor.isEqual(color, state.getStrokeColor())) {
        return;
      }
      state.setStrokeColorSpace(ColorSpace2.deviceRgb());
      state.setStrokeColor(color);
    } else {
      if (draw.getFillColorSpace() == ColorSpace2.deviceRgb() && ArgbColor.isEqual(color, state.getFillColor())) {
        return;
      }
      state.setFillColorSpace(ColorSpace2.deviceRgb());
      state.setFillColor(color);
    }
    GraphicsStateObject gs;
    float alpha;
    // An alpha below 255 becomes a fraction stored for the chosen side, for example 128 / 255 ≈
    // 0.502 for a fill.
    if (color.getAlpha() < 255) {
      gs = context.getDocumentInfo().createTransparencyGroup();
      alpha = color.getAlpha() / 255.0f;
      if (!stroke) {
        state.setFillAlpha(alpha);
      } else {
        state.setStrokeAlpha(alpha);
      }
      // Both alphas are copied into the new ExtGState so that setting one side keeps the other
      // side's current value.
      gs.setFillAlpha(state.getFillAlpha());
      gs.setStrokeAlpha(state.getStrokeAlpha());
      applyExtGState(gs, writer);
    } else if (state.getStrokeAlpha() < 1.0f || state.getFillAlpha() < 1.0f) {
      // An opaque color resets a previously set transparency
      gs = context.getDocumentInfo().createTransparencyGroup();
      alpha = 1.0f;
      if (!stroke) {
        state.setFillAlpha(alpha);
      } else {
        state.setStrokeAlpha(alpha);
      }
      gs.setFillAlpha(state.getFillAlpha());
      gs.setStrokeAlpha(state.getStrokeAlpha());
      applyExtGState(gs, writer);
    }
    // The gs operator, when one is needed, is always written before the color operator.
    writer.writeOperator("{0} {1}", PdfObjectWriter.rgbText(color),
      stroke ? "RG" : "rg");
  }

  final FloatPoint transformPoint(FloatPoint point) {
    FloatPoint[] points = (FloatPoint[]) ObjectArray.toArray(ObjectArray.createInstance(TypeUtil.typeOf(FloatPoint.class), 1));
    // Only the copy in the array is passed to transformPoints, so the argument itself is not
    // handed to the transform.
    point.copyTo(points[0]);
    state.getCtm().transformPoints(points);
    return points[0];
  }

  /**
   * Must pair with an earlier saveState; the popped snapshot replaces state, dropping every
   * setting made since the matching q.
   */
  final void restoreState(ContentStream writer) {
    writer.writeToken("Q");
    state = (ImageParams) stateStack.pop();
  }

  final void setTextRenderMode(int mode, ContentStream writer) {
    if (mode == state.getRenderMode()) {
      return;
    }
    state.setRenderMode(mode);
    writer.writeLine("{0} Tr", HexFormat.formatInt(mode));
  }

  final void setTextLeading(float leading, ContentStream writer) {
    if (leading == state.getLeading()) {
      return;
    }
    state.setLeading(leading);
    writer.writeLine("{0} TL", PdfObjectWriter.formatReal(leading));
  }

  final void setFont(PdfFont font, float size, ContentStream writer) {
    // The font is compared by reference, so only the same PdfFont instance with an equal size is
    // skipped.
    if (font == state.getFont() && size == state.getFontSize()) {
      return;
    }
    state.setFont(font);
    state.setFontSize(size);
    writer.writeOperator("/{0} {1} Tf", font.getName(), PdfObjectWriter.formatReal(size));
  }

  final void setLineWidth(float width, ContentStream writer) {
    if (width == state.getLineWidth()) {
      return;
    }
    state.setLineWidth(width);
    writer.writeLine("{0} w", PdfObjectWriter.formatReal(width));
  }

  final void setCharSpacing(float spacing, ContentStream writer) {
    if (spacing == state.getCharSpacing()) {
      return;
    }
    state.setCharSpacing(spacing);
    writer.writeLine("{0} Tc", PdfObjectWriter.formatReal(spacing));
  }

  final void saveState(ContentStream writer) {
    writer.writeToken("q");
    // A copy is pushed so later changes to state do not alter the saved snapshot.
    stateStack.push(state.copy());
  }

  final void setMiterLimit(float limit, ContentStream writer) {
    if (limit == state.getMiterLimit()) {
      return;
    }
    state.setMiterLimit(limit);
    writer.writeLine("{0} M", PdfObjectWriter.formatReal(limit));
  }

  final void setLineCap(int cap, ContentStream writer) {
    if (cap == state.getLineCap()) {
      return;
    }
    state.setLineCap(cap);
    writer.writeLine("{0} J", HexFormat.formatInt(cap));
  }

  final ImageParams getState() {
    return state;
  }

  final void setLineJoin(int join, ContentStream writer) {
    if (join == state.getLineJoin()) {
      return;
    }
    state.setLineJoin(join);
    writer.writeLine("{0} j", HexFormat.formatInt(join));
  }

  final void setColorSpace(ColorSpace2 space, boolean stroke, ContentStream writer) {
    ImageParams draw = state;
    if (stroke) {
      // Color spaces are compared by reference, as in setRgbColor.
      if (space == draw.getStrokeColorSpace()) {
        return;
      }
      state.setStrokeColorSpace(space);
    } else {
      if (space == draw.getFillColorSpace()) {
        return;
      }
      state.setFillColorSpace(space);
    }
    writer.writeOperator("/{0} {1}", space.getName(), stroke ? "CS" : "cs");
  }

  final void appendTiledRect(Matrix matrix, ContentStream writer) {
    int steps = matrix != null ? PdfObjectWriter.quantizeRatio(matrix.getScaleX(), matrix.getScaleY()) : 0;
    // With steps above 1, the larger absolute scale is split into that many equal steps; for
    // scale 40000 and 2 steps, each step scales by 200.
    if (steps > 1) {
      // The given matrix goes first with its A to D divided by that scale and its translation
      // kept, followed by the scale as several smaller "cm" steps.
      float total = MathOps.maxFloat(MathOps.absFloat(matrix.getScaleX()), MathOps.absFloat(matrix.getScaleY()));
      Matrix leftover = new Matrix(matrix);
      leftover.scale(1.0f / total, 1.0f / total, 0);
      applyMatrix(leftover, writer);
      float stepScale = (float) Math.pow(total, 1.0 / steps);
      Matrix step = new Matrix();
      step.setScale(stepScale, stepScale, 0);
      for (int i = 0; i < steps; i++) {
        applyMatrix(step, writer);
      }
    } else {
      applyMatrix(matrix, writer);
    }
  }
}
