/*
 * Writes text-drawing operators into a content stream for each text node. showText normalises the
 * text, picks a font that has glyphs for every character, and hands either the whole string or
 * each character run to showSegment. showSegment opens a text object when needed and positions the
 * segment. It uses a relative move when neither the new nor the previous line matrix is scaled or
 * skewed, and an absolute Tm otherwise, then sets render mode and colours and shows the string.
 * endText closes the text object so the next segment starts a fresh one.
 */
package pdf.writer;

import app.array2.StringUtils2;
import app.canvas.FloatPoint;
import app.chart.layout.TextNode;
import app.codec.stream.FontManager;
import app.codec.stream.GlyphLookup;
import app.encoding.TextBuilder;
import canvas.model.ByteUtils;
import canvas.model.ObjectHelper;
import drawing.paint.ArgbColor;
import drawing.paint.CharRunIterator;
import drawing.paint.MeasuredFont;
import drawing.paint.Matrix;

/** Builds a text-show. */
final class TextShowWriter {

    /**
     * Origin of the last positioned segment; showSegment skips repositioning when the next origin
     * matches it.
     */
    private float lastY;
    private float lastX;
    private boolean inTextObject;
    private Matrix lineMatrix;
    /**
     * Operator that shows the next string: normally Tj, or ' when positioning chose a next-line
     * move by the current leading.
     */
    private String pendingOperator;
    private final DocumentContext state;
    private final ContentStream writer;

    TextShowWriter(DocumentContext state, ContentStream writer) {
        this.state = state;
        this.writer = writer;
    }

    // -- segment draw --------------------------------------------------

    private void showSegment(String text, PdfFont pFont, FloatPoint start,
            float scale, boolean unicode, TextNode node) {

        // Opening BT also resets the line matrix and the show operator, because text-positioning
        // state does not survive an ET.
        if (!inTextObject) {
            writer.writeToken("BT");
            inTextObject = true;
            pendingOperator = "Tj";
            lineMatrix = new Matrix();
        }

        GraphicsOperators ops = state.getCache();
        MeasuredFont mf = node.getFont();
        ops.setFont(pFont, mf.getSize(), writer);
        ops.setCharSpacing(node.getMaxWidth(), writer);

        // The y-axis is flipped (d = -1), so a downward move in this coordinate space becomes a
        // negative PDF offset, hence -deltaY below.
        Matrix tm = new Matrix(1, 0,
                pFont.isItalic() ? 0.34906584F : 0, -1,
                start.getX(), start.getY());
        // Any scale other than 1, for example a space run scaled by the space width, makes a
        // differ from 1 and forces the Tm branch.
        tm.scale(scale, scale, 0);

        // Relative moves are only valid when both matrices are unscaled and unskewed; italic fonts
        // set c and always take the absolute Tm path.
        if (isIdentityMatrix(tm) && isIdentityMatrix(lineMatrix)) {
            if (tm.getDx() != lastX || tm.getDy() != lastY) {
                float deltaX = tm.getDx() - lineMatrix.getDx();
                float deltaY = tm.getDy() - lineMatrix.getDy();
                // A pure vertical move equal to the leading can be done by the ' operator: the
                // leading is set to deltaY first and the show operator is switched.
                if (deltaX == 0) {
                    if (deltaY != state.getCache().getState().getLeading()) {
                        state.getCache().setTextLeading(deltaY, writer);
                    }
                    pendingOperator = "'";
                } else {
                    if (deltaY == state.getCache().getState().getLeading()) {
                        writer.writeOperator("{0} {1} Td",
                                PdfObjectWriter.formatReal(deltaX),
                                PdfObjectWriter.formatReal(-deltaY));
                    } else {
                        // TD also sets the leading to -ty; with ty = -deltaY that is deltaY, so
                        // the cached state is updated without writing TL.
                        writer.writeOperator("{0} {1} TD",
                                PdfObjectWriter.formatReal(deltaX),
                                PdfObjectWriter.formatReal(-deltaY));
                        state.getCache().getState().setLeading(deltaY);
                    }
                }
                saveLineMatrix(tm);
                lineMatrix = tm;
            }
        } else {
            writer.writeEntry(tm, "Tm");
            saveLineMatrix(tm);
            lineMatrix = tm;
        }

        // True when the text needs stroking: a visible stroke colour, or a bold font, which is
        // emboldened by stroking the outline.
        boolean doFill = ArgbColor.notEquals(node.getStroke(), ArgbColor.TRANSPARENT) || pFont.isBold();
        if (!doFill) {
            // Render mode 0 is fill only; 2 fills and strokes; 1 strokes only, used when the fill
            // is transparent.
            setTextRenderMode(0);
            ops.setRgbColor(node.getFill(), false, writer);
        } else {
            if (ArgbColor.notEquals(node.getFill(), ArgbColor.TRANSPARENT)) {
                setTextRenderMode(2);
                ops.setRgbColor(node.getFill(), false, writer);
            } else {
                setTextRenderMode(1);
            }
            boolean noStroke2 = node.getStroke().isTransparent();
            // Bold without a stroke colour strokes in the fill colour, or the stroke colour if the
            // fill is transparent. The width is the font size over 30, so size 12 gives 0.4.
            if (pFont.isBold() && noStroke2) {
                float lw = mf.getSize() / 30f;
                writer.writeLine("{0} w", PdfObjectWriter.formatReal(lw));
                ops.setRgbColor(ArgbColor.notEquals(node.getFill(), ArgbColor.TRANSPARENT)
                        ? node.getFill() : node.getStroke(), true, writer);
            } else if (!noStroke2 && pFont.isBold() || !noStroke2) {
                writer.writeLine("{0} w", PdfObjectWriter.formatReal(node.getSpacing()));
                ops.setRgbColor(node.getStroke(), true, writer);
            }
        }

        if (unicode) {
            TextField tf = (TextField) pFont;
            writer.writeText("(");
            // New Tai Lue prefix vowels get a dotted circle appended
            String s = StringUtils2.indexOfOrdinal(tf.getText(), "MicrosoftNewTaiLue") != -1
                    ? StringUtils2.replace(
                            StringUtils2.replace(
                                    StringUtils2.replace(
                                            StringUtils2.replace(text, "\u19b5", "\u19b5\u25cc"), "\u19b6", "\u19b6\u25cc"),
                                    "\u19b7", "\u19b7\u25cc"),
                            "\u19ba", "\u19ba\u25cc")
                    : text;
            // The string is written into the open parentheses by the font object; its result, with
            // the node's max width, decides whether lastX advances by the node width.
            boolean sub = tf.writeText(s, writer.getWriter());
            writer.writeToken(")");
            writer.writeToken(pendingOperator);
            pendingOperator = "Tj";
            boolean isParagraph = node.getMaxWidth() != 0;
            if (!sub && !isParagraph) {
                lastX += node.getScale().getWidth();
            }
        } else {
            TrueTypeFont tf = (TrueTypeFont) pFont;
            writer.writeText("(");
            tf.writeString(text);
            writer.writeRaw(text);
            writer.writeToken(")");
            writer.writeToken(pendingOperator);
            pendingOperator = "Tj";
        }
    }

    /**
     * Goes through the cached graphics state so repeated modes can be handled by the cache.
     */
    private void setTextRenderMode(int mode) {
        state.getCache().setTextRenderMode(mode, writer);
    }

    /**
     * Returns false as soon as any character maps to the notdef glyph; empty text counts as
     * displayable.
     */
    private static boolean fontCanDisplay(MeasuredFont measured, String text) {
        int length = text.length();
        GlyphLookup glyphLookup = measured.getFont().getGlyphMap();
        for (int i = 0; i < length; i++) {
            if (glyphLookup.findGlyph(text.charAt(i)).equals(glyphLookup.getNotdef())) {
                return false;
            }
        }
        return true;
    }

    private void saveLineMatrix(Matrix tm) {
        lastX = tm.getDx();
        lastY = tm.getDy();
    }

    /**
     * Compares against the flipped identity (d = -1) that showSegment builds, not a true identity
     * matrix.
     */
    private static boolean isIdentityMatrix(Matrix tm) {
        return tm.getA() == 1 && tm.getB() == 0 && tm.getC() == 0 && tm.getD() == -1;
    }

    final void showText(TextNode node) {
        String text = node.getText();
        // Each tab becomes a run of spaces whose count is the serializer's stream buffer size read
        // as unsigned.
        if (StringUtils2.indexOfChar(text, '\t') != -1) {
            TextBuilder builder = new TextBuilder();
            long tabLength = state.getSerializer().getStreamBufferSize() & 0xffffffffL;
            for (int k = 0; k < tabLength; k++) {
                builder.appendChar(' ');
            }
            String spaces = builder.toString();
            TextBuilder rebuilt = new TextBuilder();
            int textLength = text.length();
            for (int j = 0; j < textLength; j++) {
                char character = text.charAt(j);
                if (character == '\t') {
                    rebuilt.append(spaces);
                } else {
                    rebuilt.appendChar(character);
                }
            }
            text = rebuilt.toString();
        }

        PdfOptions options = state.getSerializer();
        int compressionFlags;
        // A per-font-name entry in the metadata map overrides the document-wide flags.
        if (options.getMetadata().contains(node.getFont().getFontName())) {
            compressionFlags = options.getMetadata().getEntryValue(node.getFont().getFontName());
        } else {
            compressionFlags = options.getCompressionLevel();
        }
        boolean unicode = true;
        // Without flag 1 every string goes the unicode route; with it, ASCII-only text goes the
        // simple route. Non-ASCII text then gets flag 2 unless flag 2 or 4 is already set.
        if (ObjectHelper.hasFlag(compressionFlags, 1)) {
            unicode = !ByteUtils.isAscii(text);
            if (unicode) {
                if (!ObjectHelper.hasFlag(compressionFlags, 4)
                        && !ObjectHelper.hasFlag(compressionFlags, 2)) {
                    compressionFlags |= 2;
                }
            }
        }

        MeasuredFont measured = node.getFont();
        // Fallback order: for the Arial family, the optional wide-coverage font if it loads and
        // covers the text, else the last-resort font. For others, the serif font, then the
        // wide-coverage font, then the last resort, which is used even if it still lacks glyphs.
        if (!fontCanDisplay(measured, text)) {
            MeasuredFont fallback2 = null;
            FontManager fontManager = FontManager.getInstance();
            if (fontManager.loadFont("Arial Unicode MS", measured.getFlags()) != null) {
                fallback2 = fontManager.createFontNoFallback("Arial Unicode MS", measured.getSize(), measured.getFlags());
            }
            MeasuredFont fallback1 = fontManager.createFontNoFallback("MS Gothic", measured.getSize(), measured.getFlags());
            MeasuredFont fallback3 = fontManager.createFontNoFallback("Times New Roman", measured.getSize(), measured.getFlags());
            if ("Arial".equals(measured.getFontName())) {
                if (fallback2 != null && fontCanDisplay(fallback2, text)) {
                    measured = fallback2;
                } else {
                    measured = fallback1;
                }
            } else {
                if (fontCanDisplay(fallback3, text)) {
                    measured = fallback3;
                } else if (fallback2 != null && fontCanDisplay(fallback2, text)) {
                    measured = fallback2;
                } else {
                    measured = fallback1;
                }
            }
        }

        PdfFont pFont = state.getDocumentInfo().getGraphicsStateResource(measured, unicode, compressionFlags);

        // Mode 1 draws the whole string as one segment at the node's origin with no run splitting.
        if (node.getFont().getMode() == 1) {
            showSegment(text, pFont, node.getMetrics(), 1, unicode, node);
            return;
        }

        CharRunIterator runs = new CharRunIterator(text);
        // The metrics point is duplicated so advancing the cursor never moves the node's own
        // origin.
        FloatPoint cursor = node.getMetrics().duplicate();
        while (runs.hasNext()) {
            CharRunIterator.Run seg;
            String content;
            float extraScale;
            if (!(seg = runs.getCurrentRun()).isSpace()) {
                content = seg.getText();
                extraScale = 1;
            } else {
                // Space runs are upper-cased and drawn scaled by the font's space width; the
                // cursor still advances by the width of the original run text.
                content = StringUtils2.toUpperInvariant(seg.getText());
                extraScale = node.getFont().getSpaceWidth();
            }
            showSegment(content, pFont, cursor, extraScale, unicode, node);
            cursor.setX(cursor.getX() + node.getFont().stringWidth(seg.getText()));
        }
    }

    /**
     * Safe to call repeatedly; ET is only written while a BT is open, and lastX/lastY are kept
     * across text objects.
     */
    final void endText() {
        if (!inTextObject) {
            return;
        }
        writer.writeToken("ET");
        inTextObject = false;
    }
}
