/*
 * Interprets Type 1 charstring operators by name, turning operands from the shared stack into
 * moves, lines, curves and metrics on a GlyphPathBuilder for one glyph. writeName looks up the
 * name's position in operatorNames and dispatches on it. Most cases first check the operand count
 * through operandStack and only log a message when it is short. initGlyphState rebuilds the
 * builder, the flex collector and the number store, and hsbw and sbw call it again. callsubr
 * re-enters run on a pushed subroutine segment, and seac merges the outlines of two other glyphs
 * from the font.
 */
package font.table;

import app.collect.StringIndex;
import font.encoding.CodeNameMap;
import font.encoding.EncodingTables;
import java.util.Iterator;

final class Type1CharStringRenderer extends DelegatingFontSource {

  /**
   * Collects operands popped for othersubrs 12 and 13. It keeps growing across those calls until
   * initGlyphState replaces it.
   */
  private NumberStack transientStore;

  /**
   * writeName switches on each name's position in this list, from hstem at 0 to setcurrentpoint at
   * 24. Inserting or reordering names breaks every case after the change.
   */
  private static final StringIndex operatorNames = new StringIndex("hstem", "vstem",
      "vmoveto", "rlineto", "hlineto", "vlineto", "rrcurveto", "closepath", "callsubr", "return",
          "hsbw", "endchar", "rmoveto", "hmoveto", "vhcurveto", "hvcurveto", "dotsection", "vstem3",
          "hstem3", "seac", "sbw", "div", "callothersubr", "pop", "setcurrentpoint");

  /** The standard encoding, whose codes seac uses to name its base and accent glyphs. */
  private static CodeNameMap charNames = null;

  static {
    // Loaded once for the class and shared by every renderer instance.
    charNames = EncodingTables.getEncoding(0);
  }

  /**
   * Holds points from rmoveto and hmoveto while a flex is being collected. The flex segments are
   * taken from it when othersubr 0 runs.
   */
  private FlexCollector pathState;

  /**
   * callsubr pushes a subroutine's bytes here and pops them after run returns, so nested calls
   * unwind in order.
   */
  private ByteStream subroutineContext = new ByteStream();

  private GlyphPathBuilder glyphPath;

  private OpenTypeFont font;

  private GlyphSet glyph;

  /**
   * Counts what getStack() holds. It is used only for the operand checks before popping.
   */
  private BitCounter operandStack;

  /**
   * The order matters here. font and glyph must be set and operandStack built before
   * initGlyphState runs, because that method reads the font's bounding box and the glyph.
   */
  public Type1CharStringRenderer(StreamHandler type2CharStringRenderer, OpenTypeFont ts, GlyphSet glyph) {
    super(type2CharStringRenderer);
    this.font = ts;
    this.glyph = glyph;
    operandStack = new BitCounter(getStack());
    initGlyphState();
  }

  /**
   * Replaces the builder, the flex collector and the number store. It appends a DoubleArrayPoints
   * from bbox[0..3] only when the new builder has none and the box has at least four values.
   */
  private void initGlyphState() {
    glyphPath = new GlyphPathBuilder(glyph);
    pathState = new FlexCollector(this);
    transientStore = new NumberStack();
    boolean hasflex = Boolean.FALSE;
    Iterator iterator = glyphPath.getEntries().iterator();
    while (iterator.hasNext()) {
      // Uses exact class equality, so a subclass of DoubleArrayPoints does not count as present.
      if (((EncodingMarker) iterator.next()).getClass().equals(DoubleArrayPoints.class)) {
        hasflex = Boolean.TRUE;
        break;
      }
    }
    // add the font bounding box entry only once
    final double[] bbox = font.getTables().getFontBBox().getValues();
    if (!hasflex && bbox != null && bbox.length >= 4) {
      final DoubleArrayPoints frame = new DoubleArrayPoints(bbox[0], bbox[1], bbox[2], bbox[3]);
      glyphPath.getEntries().add(frame);
    }
  }

  @Override
  public final void writeName(String name) {
    AffineMatrix2 op;
    DoublePoint3 closepath;
    GlyphName gname0;
    GlyphName gname1;
    double argx;
    double argy;
    double argx1;
    double argy1;
    double argx2;
    double argy2;
    // An index with no case, including return at 9 and dotsection at 16, leaves the stack and the
    // path untouched.
    switch (operatorNames.indexOf(name)) {
      // hstem
      case 0:
        if (operandStack.hasAtLeastTwo()) {
          // Values pop in reverse push order. lineTo therefore receives them in push order,
          // first-pushed value first.
          argx = getStack().popDouble();
          argy = getStack().popDouble();
          glyphPath.lineTo(argy, argx);
        } else {
          getLogger().logMessage("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
        break;
      // vstem
      case 1:
        if (operandStack.hasAtLeastTwo()) {
          argx = getStack().popDouble();
          argy = getStack().popDouble();
          glyphPath.moveTo(argy, argx);
        } else {
          getLogger().logMessage("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
        break;
      // vmoveto
      case 2:
        if (operandStack.hasRemaining()) {
          argx = getStack().popDouble();
          // The single operand becomes the vertical delta, and the horizontal delta is zero.
          final DoublePair line = CharStringDecoder.addLineSegment(this, 0.0, argx);
          glyphPath.addLine(line);
        } else {
          getLogger().logMessage("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
        break;
      // rlineto
      case 3:
        if (operandStack.hasAtLeastTwo()) {
          argx = getStack().popDouble();
          argy = getStack().popDouble();
          // Deltas are passed in push order as (dx, dy).
          final Point4 move = CharStringDecoder.addMoveSegment(this, argy, argx);
          glyphPath.addPoint(move);
        } else {
          getLogger().logMessage("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
        break;
      // hlineto
      case 4:
        if (operandStack.hasRemaining()) {
          argx = getStack().popDouble();
          final Point4 move = CharStringDecoder.addMoveSegment(this, argx, 0.0);
          glyphPath.addPoint(move);
        } else {
          getLogger().logMessage("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
        break;
      // vlineto
      case 5:
        if (operandStack.hasRemaining()) {
          argx = getStack().popDouble();
          final Point4 move = CharStringDecoder.addMoveSegment(this, 0.0, argx);
          glyphPath.addPoint(move);
        } else {
          getLogger().logMessage("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
        break;
      // rrcurveto
      case 6:
        if (operandStack.hasAtLeast(6)) {
          argx = getStack().popDouble();
          argy = getStack().popDouble();
          argx1 = getStack().popDouble();
          argy1 = getStack().popDouble();
          argx2 = getStack().popDouble();
          argy2 = getStack().popDouble();
          // The arguments go back into push order. For pushes 1 2 3 4 5 6, the pops give argx=6
          // through argy2=1, so addCurve receives 1, 2, 3, 4, 5, 6.
          op = CharStringDecoder.addCurve(this, argy2, argx2, argy1, argx1, argy, argx);
          glyphPath.addCommand(op);
        } else {
          getLogger().logMessage("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
        break;
      // endchar
      case 11:
        // Takes no operands. It only closes a path that is still open.
        glyphPath.endPathIfOpen();
        break;
      // rmoveto
      case 12:
        if (operandStack.hasAtLeastTwo()) {
          argx = getStack().popDouble();
          argy = getStack().popDouble();
          // During flex collection the point goes to pathState instead of the path.
          if (pathState.isCollecting()) {
            pathState.addPoint(argy, argx);
          } else {
            final DoublePair line = CharStringDecoder.addLineSegment(this, argy, argx);
            glyphPath.addLine(line);
          }
        } else {
          getLogger().logMessage("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
        break;
      // hmoveto
      case 13:
        if (operandStack.hasRemaining()) {
          argx = getStack().popDouble();
          if (pathState.isCollecting()) {
            pathState.addPoint(argx, 0.0);
          } else {
            final DoublePair line = CharStringDecoder.addLineSegment(this, argx, 0.0);
            glyphPath.addLine(line);
          }
        } else {
          getLogger().logMessage("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
        break;
      // vhcurveto
      case 14:
        if (operandStack.hasAtLeast(4)) {
          argy = getStack().popDouble();
          argx1 = getStack().popDouble();
          argy1 = getStack().popDouble();
          argx2 = getStack().popDouble();
          argy2 = 0.0;
          argx = 0.0;
          // For pushes a b c d, the pops give argy=d, argx1=c, argy1=b, argx2=a, so addCurve
          // receives (0, a, b, c, d, 0).
          op = CharStringDecoder.addCurve(this, argy2, argx2, argy1, argx1, argy, argx);
          glyphPath.addCommand(op);
        } else {
          getLogger().logMessage("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
        break;
      // hvcurveto
      case 15:
        if (operandStack.hasAtLeast(4)) {
          argx = getStack().popDouble();
          argx1 = getStack().popDouble();
          argy1 = getStack().popDouble();
          argy2 = getStack().popDouble();
          argx2 = 0.0;
          argy = 0.0;
          // For pushes a b c d, addCurve receives (a, 0, b, c, 0, d), with the zeros fixed by the
          // two assignments above.
          op = CharStringDecoder.addCurve(this, argy2, argx2, argy1, argx1, argy, argx);
          glyphPath.addCommand(op);
        } else {
          getLogger().logMessage("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
        break;
      // closepath
      case 7:
        closepath = CharStringDecoder.closeSubpath(this);
        // A null result adds nothing to the path.
        if (closepath != null)
          glyphPath.addClosePath(closepath);
        break;
      // callsubr
      case 8:
        // Pops with no operand check, and the cast truncates the index. An out-of-range index or a
        // null entry is skipped silently.
        final int subrIndex = (int)getStack().popDouble();
        if (subrIndex >= 0 && subrIndex < getSubroutines().subroutines.length
            && getSubroutines().subroutines[subrIndex] != null) {
          try {
            subroutineContext.pushArray(getSubroutines().subroutines[subrIndex].getData());
            run(subroutineContext);
          } finally {
            // The segment is popped even if run throws, so subroutineContext stays balanced for
            // the callers above.
            subroutineContext.popSegment();
          }
        }
        break;
      // hsbw sbx wx
      case 10:
        if (operandStack.hasAtLeastTwo()) {
          argx = getStack().popDouble();// wx
          argy = getStack().popDouble();// sbx
          // Reinitialising replaces the builder first, so the offset and pen origin below apply to
          // the fresh one.
          initGlyphState();
          getState().getPath().setWindingRule(new DoublePoint2(argy, 0.0));
          glyphPath.setOffset(argy, 0.0);
          glyphPath.setPenOrigin(argx, 0.0);
        } else {
          getLogger().logMessage("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
        break;
      // vstem3: operands are discarded
      case 17:
        // Pops six values with no operand-count check.
        getStack().popDouble();
        getStack().popDouble();
        getStack().popDouble();
        getStack().popDouble();
        getStack().popDouble();
        getStack().popDouble();
        break;
      // seac: composes an accented glyph from an accent glyph and a base glyph
      case 19:
        // Pops in reverse push order. argx1 and argx2 are the two character codes, argy1 and argy
        // are the accent offsets, and argx is the side bearing.
        argx1 = getStack().popDouble();
        argx2 = getStack().popDouble();
        argy1 = getStack().popDouble();
        argy = getStack().popDouble();
        argx = getStack().popDouble();
        // The width cache works as a guard. Both codes are added for the duration of the
        // composition and removed in finally, and the whole step is skipped when either code is
        // already present.
        if (!font.getWidthCache().contains(argx1) && !font.getWidthCache().contains(argx2)) {
          font.getWidthCache().addItem(argx1);
          font.getWidthCache().addItem(argx2);
          try {
            // Each code is truncated to int and mapped to a glyph name through the standard
            // encoding.
            gname0 = new GlyphName(charNames.nameOf((int)argx1));
            final GlyphSet glyph1 = font.getGlyph(gname0);
            gname1 = new GlyphName(charNames.nameOf((int)argx2));
            final GlyphSet glyph2 = font.getGlyph(gname1);
            double dx = 0.0;
            double dy = 0.0;
            if (glyph2 != null) {
              // For minX 10, adx 50 and asb 20, dx is 10 + 50 - 20 = 40. The offsets are computed
              // only when glyph2 exists and stay zero otherwise.
              dx = glyph.getMinX() + argy - argx;
              dy = argy1 + glyph.getMaxY();
            }
            if (glyph1 != null) {
              final GlyphPathBuilder from = glyphPath;
              for (MutablePoint segment : glyph1.getGlyphTable().getState()) {
                final MutablePoint newSegment = segment.copy();
                // Each copied segment of glyph1 is placed at the computed (dx, dy) before it is
                // added.
                newSegment.setLocation(dx, dy);
                from.getContext().getGlyphTable().getState().add(newSegment);
              }
            }
            if (glyph2 != null) {
              final GlyphPathBuilder from = glyphPath;
              for (MutablePoint segment : glyph2.getGlyphTable().getState()) {
                // glyph2's segments are added as they are, without copying or offset.
                from.getContext().getGlyphTable().getState().add(segment);
              }
            }
          } finally {
            font.getWidthCache().removeItem(argx1);
            font.getWidthCache().removeItem(argx2);
          }
        }
        break;
      // sbw sbx sby wx wy
      case 20:
        if (operandStack.hasAtLeast(4)) {
          argx = getStack().popDouble();// wy
          argy = getStack().popDouble();// wx
          argx1 = getStack().popDouble();// sby
          argy1 = getStack().popDouble();// sbx
          // The operands are ordered sbx, sby, wx, wy by push order. The offset takes (sbx, sby)
          // and the pen origin takes (wx, wy).
          initGlyphState();
          getState().getPath().setWindingRule(new DoublePoint2(argy1, argx1));
          glyphPath.setOffset(argy1, argx1);
          glyphPath.setPenOrigin(argy, argx);
        } else {
          getLogger().logMessage("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
        break;
      // div
      case 21:
        if (operandStack.hasAtLeastTwo()) {
          argx = getStack().popDouble();
          argy = getStack().popDouble();
          // Divides the second-from-top value by the top value, so pushing 6 then 3 leaves 2.
          // Because the values are doubles, a zero divisor gives an infinite or NaN result rather
          // than an exception.
          argy = argy / argx;
          getStack().pushDouble(argy);
        } else {
          getLogger().logMessage("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
        break;
      // callothersubr
      case 22:
        if (operandStack.hasAtLeastTwo()) {
          // Pops the othersubr index first, then the count of operands that go with it.
          final int index = (int)getStack().popDouble();// otherSubr
          final double numberOfPushedOperands = getStack().popDouble();
          if (index == 3) {
            // Index 3 finishes the path, index 1 starts flex collection, and index 2 does nothing.
            glyphPath.finishPath();
          } else if (index == 1) {
            pathState.beginFlex();
          } else if (index == 2) {
          } else if (index == 0) {
            pathState.endFlex();
            // Ending the flex appends every collected segment to the path as a command.
            final AffineMatrix2[] segments = pathState.takeSegments();
            for (final AffineMatrix2 segment : segments) {
              glyphPath.addCommand(segment);
            }
          } else if (index == 12 || index == 13) {
            // The count is truncated. A count of zero or less pops nothing.
            int i = (int)numberOfPushedOperands;
            for (int j = 0; j < i; j++) {
              double gg = getStack().popDouble();
              transientStore.append(gg);
            }
            if (index == 13) {
              NumberStack store = transientStore;
              // Only index 13 hands the accumulated rows to the path. Index 12 just stores its
              // operands.
              glyphPath.addCurveSet(store.getPrimaryRows(), store.getSecondaryRows());
            }
          }
        }
        break;
      // pop
      case 23:
        // Pops and pushes back the same value, so the stack's contents do not change.
        argx = getStack().popDouble();
        getStack().pushDouble(argx);
        break;
      // setcurrentpoint: operands are discarded
      case 24:
        // Both values are popped and discarded without an operand check.
        getStack().popDouble();
        getStack().popDouble();
        break;
      // hstem3: operands are discarded
      case 18:
        // Six values are popped and discarded without an operand check.
        getStack().popDouble();
        getStack().popDouble();
        getStack().popDouble();
        getStack().popDouble();
        getStack().popDouble();
        getStack().popDouble();
        break;
    }
  }
}
