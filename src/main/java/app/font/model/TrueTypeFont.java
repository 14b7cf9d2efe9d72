/*
 * Measures text for a TrueType font, in text units scaled by font size. computeWidth and
 * getTextWidth both feed sumGlyphWidths, which prefers the dictionary's width table, indexed by
 * character code minus the first char, and otherwise takes advances from the embedded font's cmap
 * and metrics; fillGlyphMetrics also records each glyph's width and size. scaleValue and
 * toTextSpace fall back to the embedded font's default advance or space width when the base class
 * yields 0, and addFontFile swaps the FontFile2 stream.
 */
package app.font.model;

import app.codec.number.PdfDictionary;
import app.codec.number.PdfObject;
import app.codec.number.PdfString;
import app.codec.number.PdfStringModel;
import app.arrays.ArrayUtils;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import font.table.AbstractKey;

public final class TrueTypeFont extends SimpleFont {
    public TrueTypeFont(PdfStringModel pdfFont) {
        super(pdfFont);
    }

    private double computeWidth(PdfString str, int i, int length, double n2, Vector4[] dim) {
        // Attaches the layout engine only when the string has no font yet, so an existing font is
        // never replaced.
        if(this.getLayoutEngine() != null && str.getFont() == null) {
            str.setFont(this.getLayoutEngine());
        }

        String text = str.getString();
        String encText = str.getEncoding();
        // The string's text drives the width-table lookup and its encoding drives the cmap lookup,
        // over the same inclusive index range.
        return this.sumGlyphWidths(text, encText, i, length, n2, dim);
    }

    // Widths come from the width table if present, else from the embedded font metrics.
    private double sumGlyphWidths(String text, String encText, int fromIndex, int toIndex, double fontSize, Vector4[] dim) {
        PdfObject charWidthObj;
        int i;
        ObjectList widthTable = this.getWidthTable();
        double totalWidth;
        double charWidth;
        if(widthTable != null) {
            i = this.getFirstChar();
            totalWidth = 0.0D;

            // Both bounds are inclusive, and dim must hold at least toIndex - fromIndex + 1 slots.
            for(int result = fromIndex; result <= toIndex; ++result) {
                // The table index is the code minus the first char: with first char 32, 'A' (65)
                // reads item 33. Code 0, codes below the first char and codes past the table's end
                // fall through to the substitute width.
                if(text.charAt(result) != 0 && text.charAt(result) >= i && widthTable.size() > text.charAt(result) - i) {
                    charWidthObj = (PdfObject)widthTable.getItem(text.charAt(result) - i);
                    charWidth = charWidthObj.asNumber().doubleValue();
                } else if(this.getResources() != null && this.getResources().getMissingWidth() != null) {
                    // A null substitute counts as no width.
                    if(this.getResources().getMissingWidth().isNull()) {
                        charWidth = 0.0D;
                    } else {
                        charWidthObj = this.getResources().getMissingWidth();
                        charWidth = charWidthObj.asNumber().doubleValue();
                    }
                } else {
                    charWidth = 0.0D;
                }

                // Widths are in thousandths of the font size: 722 at size 12 gives 8.664.
                charWidth = charWidth * fontSize / 1000.0D;
                totalWidth += charWidth;
                if(dim != null) {
                    dim[result - fromIndex] = new Vector4(charWidth, fontSize);
                }
            }
        }  else if(this.getFontDescriptor() != null && ((font.table.TrueTypeFont)this.getFontDescriptor()).tables().getCmapTable() != null) {
            totalWidth = 0.0D;

            for(int result = fromIndex; result <= toIndex; ++result) {
                AbstractKey glyph = this.getFontDescriptor().getBounds().glyphFor(encText.charAt(result));
                // Advance over units per em, masked to an unsigned 32-bit value, times font size;
                // the 1000 factors cancel, so advance 1024 at 2048 units and size 10 gives 5.0.
                charWidth = this.getFontDescriptor().getMetrics().evaluate(glyph) / (this.getFontDescriptor().getMetrics().getUnitsPerEm() & 0xffffffffL) * 1000.0D * fontSize / 1000.0D;
                totalWidth += charWidth;
                if(dim != null) {
                    dim[result - fromIndex] = new Vector4(charWidth, fontSize);
                }
            }
        } else {
            totalWidth = 0.0D;
        }

        return totalWidth;
    }

    @Override
    public final double scaleValue(double value) {
        double result = super.scaleValue(value);
        if(result == 0.0D && this.getFontDescriptor() instanceof font.table.TrueTypeFont) {
            font.table.TrueTypeFont ttf = (font.table.TrueTypeFont)this.getFontDescriptor();
            // Used only when the base result is exactly 0; for example, an ascent of 500 at 1000
            // units scales value by 0.5.
            result = ttf.getMetrics().apply(value);
        }

        return result;
    }

    @Override
    public final double toTextSpace(double width) {
        double result = super.toTextSpace(width);
        if(result == 0.0D && this.getFontDescriptor() instanceof font.table.TrueTypeFont) {
            font.table.TrueTypeFont ttf = (font.table.TrueTypeFont)this.getFontDescriptor();
            result = ttf.getMetrics().inverse(width);
        }

        return result;
    }

    @Override
    public final double getCharWidth(PdfString glyph, double fontSize) {
        return this.computeWidth(glyph, 0, glyph.getEncoding().length() - 1, fontSize, null);
    }

    @Override
    public final void addFontFile(PdfStringModel value) {
        if(this.getResources() != null) {
            PdfDictionary font = this.getResources().asDictionary();
            PdfStringModel s3;
            if(font.hasEntry("FontFile2")) {
                s3 = font.getValueOf("FontFile2").asStringModel();
                // The replaced stream is released through getXref before the new value takes its
                // key.
                if(s3 != null)
                    this.getXref().removeObject(s3);

                font.putEntry("FontFile2", value);
            } else {
                font.putValue("FontFile2", value);
            }
        }
    }

    @Override
    public final double getTextWidth(String text, double fontSize) {
        // The encoded text is looked up in the width table, while the raw text goes to the cmap
        // branch.
        String sbText = this.getLayoutEngine() != null ? this.getLayoutEngine().convert(text) : text;
        return this.sumGlyphWidths(sbText, text, 0, text.length() - 1, fontSize, null);
    }

    @Override
    public final double fillGlyphMetrics(PdfString glyph, int from, int index2, double fontSize, Vector4[][] dimArray) {
        // dimArray is an out parameter: slot 0 gets a new array with one entry per index from from
        // to index2 inclusive.
        dimArray[0] = ArrayUtils.newArray(Vector4.class, index2 - from + 1);
        return this.computeWidth(glyph, from, index2, fontSize, dimArray[0]);
    }
}
