/*
 * Base of the single-byte fonts a document writes: the text shown with such a font is written as
 * its own character codes, writeString records which codes were used, and writeTo emits the font
 * dictionary with the widths of the used range and WinAnsi encoding, followed by the font
 * descriptor. Subclasses name the subtype and set the descriptor and the code range.
 */
package pdf.writer;

import app.array2.StringUtils2;
import app.codec.stream.FontInfo;

abstract class FieldOptions extends PdfFont {
    /**
     * The highest character code a single-byte font can show.
     */
    static final int MAX_CHAR = 255;

    private FontDescriptor fontDescriptor;
    private char maxChar;
    /**
     * One flag per character code up to maxChar, set once that code has been shown.
     */
    private boolean[] charFlags;

    FieldOptions(DocumentContext context, int styleFlags, FontInfo fontInfo, int subtype) {
        super(context, styleFlags, fontInfo, subtype);
    }

    final void setFontDescriptor(FontDescriptor descriptor) {
        this.fontDescriptor = descriptor;
    }

    final void setMaxChar(char value) {
        this.maxChar = value;
    }

    final void setCharFlags(boolean[] flags) {
        this.charFlags = flags;
    }

    /**
     * The /Subtype name of the font dictionary, such as /TrueType.
     */
    abstract String getSubtype();

    /**
     * Records the characters of a string about to be shown; codes above maxChar are not counted.
     */
    void writeString(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c <= maxChar) {
                charFlags[c] = true;
            }
        }
    }

    /**
     * Writes the font dictionary and then its descriptor. /FirstChar and /LastChar span the codes
     * shown; a font that showed nothing declares the space character alone.
     */
    @Override
    public void writeTo(PdfWriter writer) {
        int first = -1;
        int last = -1;
        for (int c = 0; c <= maxChar; c++) {
            if (charFlags[c]) {
                if (first < 0) {
                    first = c;
                }
                last = c;
            }
        }
        if (first < 0) {
            first = 32;
            last = 32;
        }
        float[] widths = new float[last - first + 1];
        for (int c = first; c <= last; c++) {
            // Widths are in thousandths of the em, measured for every code in the range.
            widths[c - first] = fontInfo.scaledCharWidth((char) c, 1000f);
        }
        writer.beginObject(this);
        writer.writeDictStart();
        writer.writeNameValue("/Type", "/Font");
        writer.writeNameValue("/Subtype", getSubtype());
        writer.writeNameValue("/BaseFont", StringUtils2.formatInvariant("/{0}", getName()));
        writer.writeNameInt("/FirstChar", first);
        writer.writeNameInt("/LastChar", last);
        writer.writeString("/Widths");
        writer.writeFloatArray(widths);
        writer.writeNameValue("/Encoding", "/WinAnsiEncoding");
        writer.writeNameValue("/FontDescriptor", fontDescriptor.getReference());
        writer.writeDictEnd();
        writer.endObject();
        fontDescriptor.writeTo(writer);
    }
}
