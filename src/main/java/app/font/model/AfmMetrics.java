/*
 * Loads the AFM metrics resource for one of the standard fonts and keeps the values later queries
 * need. The constructor opens the resource and hands it to parseMetrics. parseMetrics reads
 * whitespace-separated tokens through readToken and skipWhitespace, looks each one up in KEYWORDS
 * and dispatches on its position in that list. It stores the bounding box, ascender, descender,
 * cap height, StdVW, italic angle and the per-glyph table; other values are read and discarded.
 * getStringWidth then looks up glyphs by name in that table to add up widths.
 */
package app.font.model;

import app.arrays.DoubleUtil;
import app.arrays.StringResources;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.StreamTextReader;
import app.bitstream.ByteCharHelper;
import app.collect.StringIndex;
import app.reflect.member.ResourceLoader;
import app.text.collation.CultureInfo;
import font.encoding.CodeNameMap;
import pdf.graphics.PdfUtils;

// AFM Metrics parser class for standard PDF fonts fall back.
// Based on Adobe Font Metrics (AFM) specification.
public final class AfmMetrics {

    /**
     * Set only from an ItalicAngle entry and otherwise left at 0.
     */
    private double italicAngle;
    /**
     * Holds the four FontBBox numbers in file order, and stays null if the file has no FontBBox
     * entry.
     */
    private int[] fontBBox;
    /**
     * Created only when a StartCharMetrics section is parsed, and keyed by the glyph name from
     * each metrics line.
     */
    private NetHashtable charMetrics; // [String, GlyphMetrics]
    private int ascender;
    private int descender;
    private int capHeight;
    private int stdVW;

    /**
     * Position in this list is the switch case in parseMetrics, so inserting or reordering names
     * shifts every case number.
     */
    private static final StringIndex KEYWORDS = new StringIndex("StartCharMetrics",
        "FontName", "FullName", "FamilyName", "Weight", "FontBBox", "Version", "Notice",
        "EncodingScheme", "MappingScheme", "EscChar", "CharacterSet", "Characters",
        "IsBaseFont", "VVector", "IsFixedV", "CapHeight", "XHeight", "Ascender",
        "Descender", "UnderlinePosition", "UnderlineThickness", "ItalicAngle",
        "CharWidth", "IsFixedPitch", "StdHW", "StdVW");

    public AfmMetrics(int fontIndex) {
        // The standard font name for fontIndex becomes the file name placed into the resource path
        // template.
        String resourcePath = StringResources.formatMessage("com/aspose/pdf/engine/commondata/text/fonts/StandartFonts/{0}.afm", ByteCharHelper.standardFontName(fontIndex));
        AsyncStream afmStream = ResourceLoader.getInstance().loadResource(resourcePath);
        try {
            parseMetrics(afmStream);
        } finally {
            // Runs even when parsing throws, so the resource stream is released on every path.
            if (afmStream != null)
                afmStream.dispose();
        }
    }

    /**
     * Returns the next whitespace-delimited word, such as "Ascender" from "Ascender 718"; the
     * whitespace character that ends the word is consumed as well.
     */
    private static String readToken(StreamTextReader reader) {
        skipWhitespace(reader);
        char c = (char) reader.read();
        StringBuilder sb = new StringBuilder();
        // The loop stops at the first whitespace character or at the end of the reader, and only
        // characters read before that test are appended.
        while (!ByteCharHelper.isSubstringOf("\n\r\b \t\f", PdfUtils.repeatChar(c, 1)) && !ByteCharHelper.isAtEnd(reader)) {
            sb.append(c);
            c = (char) reader.read();
        }
        return sb.toString();
    }

    /**
     * Tokens are matched one at a time, so a token whose index matches no case is dropped and the
     * loop reads the next one.
     */
    private void parseMetrics(AsyncStream afmStream) {
        StreamTextReader textReader = new StreamTextReader(afmStream);
        try {
            while (!ByteCharHelper.isAtEnd(textReader)) {
                String token = readToken(textReader);
                switch (KEYWORDS.indexOf(token)) {
                case 0: { // StartCharMetrics
                    // The token after StartCharMetrics is the number of glyph lines that follow,
                    // so exactly that many lines are read.
                    String versionStr = readToken(textReader);
                    int charCount = Integer.parseInt(versionStr);
                    charMetrics = new NetHashtable();
                    for (int i = 0; i < charCount; i++) {
                        // Leading whitespace is skipped first, so the line ending left over from
                        // the count is not read as an empty glyph line.
                        skipWhitespace(textReader);
                        String line = textReader.readLine();
                        GlyphMetrics metrics = new GlyphMetrics(line);
                        // The table holds a copy of each parsed GlyphMetrics.
                        charMetrics.put2(metrics.getName(), metrics.copy16());
                    }
                    break;
                }
                case 1: // FontName
                case 2: // FullName
                case 3: // FamilyName
                case 4: { // Weight
                    // Only the first word is consumed, and any further words on the line are read
                    // as ordinary tokens by the main loop.
                    String fontName = readToken(textReader);
                    break;
                }
                case 5: { // FontBBox
                    int[] fontBBox = new int[4];
                    for (int j = 0; j < 4; j++)
                        fontBBox[j] = Integer.parseInt(readToken(textReader));
                    this.fontBBox = fontBBox;
                    break;
                }
                case 6: // Version
                case 7: // Notice
                case 8: // EncodingScheme
                case 11: // CharacterSet
                    // These values can contain spaces, so the rest of the line is discarded in one
                    // read.
                    textReader.readLine();
                    break;
                case 9: { // MappingScheme
                    int mappingScheme = Integer.parseInt(readToken(textReader));
                    break;
                }
                case 10: { // EscChar
                    int escChar = Integer.parseInt(readToken(textReader));
                    break;
                }
                case 12: { // Characters
                    int characters = Integer.parseInt(readToken(textReader));
                    break;
                }
                case 13: { // IsBaseFont
                    boolean isBaseFont = Boolean.parseBoolean(readToken(textReader));
                    break;
                }
                case 14: { // VVector
                    int vVectorX = Integer.parseInt(readToken(textReader));
                    int vVectorY = Integer.parseInt(readToken(textReader));
                    break;
                }
                case 15: { // IsFixedV
                    boolean isFixedV = Boolean.parseBoolean(readToken(textReader));
                    break;
                }
                case 16: // CapHeight
                    capHeight = Integer.parseInt(readToken(textReader));
                    break;
                case 17: { // XHeight
                    int xHeight = Integer.parseInt(readToken(textReader));
                    break;
                }
                case 18: // Ascender
                    ascender = Integer.parseInt(readToken(textReader));
                    break;
                case 19: // Descender
                    descender = Integer.parseInt(readToken(textReader));
                    break;
                case 20: { // UnderlinePosition
                    int underlinePosition = Integer.parseInt(readToken(textReader));
                    break;
                }
                case 21: { // UnderlineThickness
                    int underlineThickness = Integer.parseInt(readToken(textReader));
                    break;
                }
                case 22: // ItalicAngle
                    // Parsed with the invariant culture, so a value such as "-12.5" always uses a
                    // dot as its decimal separator.
                    italicAngle = DoubleUtil.parseDouble(readToken(textReader), CultureInfo.invariant());
                    break;
                case 23: { // CharWidth
                    int charWidthX = Integer.parseInt(readToken(textReader));
                    int charWidthY = Integer.parseInt(readToken(textReader));
                    break;
                }
                case 24: { // IsFixedPitch
                    boolean isFixedPitch = Boolean.parseBoolean(readToken(textReader));
                    break;
                }
                case 25: { // StdHW
                    int stdHW = Integer.parseInt(readToken(textReader));
                    break;
                }
                case 26: // StdVW
                    stdVW = Integer.parseInt(readToken(textReader));
                    break;
                }
            }
        } finally {
            // Disposes the text reader, while the constructor disposes the underlying stream
            // separately.
            textReader.dispose();
        }
    }

    // Skips standard whitespace characters.
    private static void skipWhitespace(StreamTextReader textReader) {
        // Only peeks, so the first non-whitespace character stays in the reader for readToken.
        char c = (char) textReader.peek();
        while (ByteCharHelper.isSubstringOf("\n\r\b \t\f", PdfUtils.repeatChar(c, 1)) && !ByteCharHelper.isAtEnd(textReader)) {
            textReader.read();
            c = (char) textReader.peek();
        }
    }

    public final double getItalicAngle() {
        return italicAngle;
    }

    // Returns the width of the characters from start to end from metrics
    public final double getStringWidth(String text, int start, int end, double fontSize, CodeNameMap usedEncoding, Vector4[] metrics) {
        double width = 0;
        for (int i = start; i <= end; i++) {
            // The encoding maps each character code to a glyph name, which is the key into
            // charMetrics.
            String name = usedEncoding.nameOf(text.charAt(i));
            String clearName = "";
            for (int n = 0; n < name.length(); n++) {
                char c = name.charAt(n);
                // skip byte order marks
                if ((int) c == 65279)
                    continue;
                clearName += c;
            }
            // A character the encoding maps to .notdef is measured as a space.
            if (clearName.equals(".notdef"))
                clearName = "space";
            // A glyph name missing from the table adds nothing to the width and leaves its metrics
            // slot unchanged.
            if (charMetrics.containsKey(clearName)) {
                GlyphMetrics box = (GlyphMetrics)charMetrics.get3(clearName);
                // AFM values are in thousandths of the font size; a stored value of 500 at
                // fontSize 12 gives 500 × 12 / 1000 = 6.0.
                double glyphWidth = box.copy16().getDescent() * fontSize / (double)1000;
                if (metrics != null)
                    metrics[i - start].x = glyphWidth;
                width += glyphWidth;
            }
        }
        return width;
    }

    public final int getCapHeight() {
        return capHeight;
    }

    public final int[] getFontBBox() {
        return fontBBox;
    }

    public final int getAscender() {
        return ascender;
    }

    public final int getDescender() {
        return descender;
    }

    public final int getStdVW() {
        return stdVW;
    }
}
