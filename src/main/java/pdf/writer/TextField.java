/*
 * A composite (Type0) font with Identity-H encoding: the text shown with it is written as two-byte
 * glyph numbers that a CharMapper hands out, so any character the font has can be shown. writeTo
 * emits the Type0 dictionary, its one descendant CID font with the widths of the glyphs used, the
 * ToUnicode map that turns the glyph numbers back into text, and the font descriptor, whose font
 * file writeFontData fills with the font program. Types 0 and 1 are CFF fonts (CIDFontType0,
 * glyph numbers taken from the font's own cmap); type 2 is a TrueType font (CIDFontType2) whose
 * subset is renumbered in the order the glyphs are first used.
 */
package pdf.writer;

import app.array2.StringUtils2;
import app.codec.stream.CharMapper;
import app.codec.stream.FontInfo;
import app.encoding.TextBuilder;
import app.file.ByteStream;
import java.util.Map;
import java.util.TreeMap;

final class TextField extends PdfFont {
    /**
     * The text flags the font was requested with, as the resources key it under.
     */
    private final int fontStyle;
    private final CharMapper mapper;
    private final FontDescriptor descriptor;
    private final CidFont descendant;
    private final ContentStream toUnicode;
    /**
     * The glyph numbers written so far, each with the first character shown through it; the
     * widths and the ToUnicode map list these.
     */
    private final TreeMap<Integer, Character> used = new TreeMap<>();

    TextField(DocumentContext context, int styleFlags, FontInfo info, int fontType, int fontStyle) {
        super(context, styleFlags, info, fontType);
        this.fontStyle = fontStyle;
        // A CFF program is embedded whole, so its glyph numbers come from its cmap; a TrueType
        // program is subset and numbered as glyphs are used.
        this.mapper = new CharMapper(info, false, fontType != 2);
        this.descendant = new CidFont(context);
        this.descriptor = new FontDescriptor(context, this);
        this.toUnicode = new ContentStream(context);
        setEmbedded(true);
    }

    /**
     * The font's PDF name; the text writer checks it for fonts that need special handling.
     */
    final String getText() {
        return this.name;
    }

    final int getFontStyle() {
        return fontStyle;
    }

    /**
     * Writes the text as big-endian two-byte glyph numbers, escaped for a literal string.
     * Characters that draw nothing in this font are left out.
     *
     * @return true when at least one character was left out
     */
    final boolean writeText(String text, PdfObjectWriter writer) {
        boolean skipped = false;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            int glyph = mapper.mapChar(ch);
            if (glyph < 0) {
                skipped = true;
                continue;
            }
            used.putIfAbsent(glyph, ch);
            writer.writeShort(glyph);
        }
        return skipped;
    }

    @Override
    public void writeFontData(ByteStream stream) {
        mapper.writeSubset(stream, true, false);
    }

    @Override
    public void writeTo(PdfWriter writer) {
        writer.beginObject(this);
        writer.writeDictStart();
        writer.writeNameValue("/Type", "/Font");
        writer.writeNameValue("/Subtype", "/Type0");
        writer.writeNameValue("/BaseFont", StringUtils2.formatInvariant("/{0}", getName()));
        writer.writeNameValue("/Encoding", "/Identity-H");
        writer.writeNameValue("/DescendantFonts", StringUtils2.formatInvariant("[{0}]", descendant.getReference()));
        writer.writeNameValue("/ToUnicode", toUnicode.getReference());
        writer.writeDictEnd();
        writer.endObject();
        descendant.writeTo(writer);
        writeToUnicode();
        toUnicode.writeTo(writer);
        descriptor.writeTo(writer);
    }

    /**
     * Fills the ToUnicode stream with one bfchar entry per glyph shown, in blocks of at most 100
     * entries as the CMap format allows.
     */
    private void writeToUnicode() {
        toUnicode.writeName("/CIDInit /ProcSet findresource begin");
        toUnicode.writeName("12 dict begin");
        toUnicode.writeName("begincmap");
        toUnicode.writeName("/CIDSystemInfo << /Registry (Adobe) /Ordering (UCS) /Supplement 0 >> def");
        toUnicode.writeName("/CMapName /Adobe-Identity-UCS def");
        toUnicode.writeName("/CMapType 2 def");
        toUnicode.writeName("1 begincodespacerange");
        toUnicode.writeName("<0000> <FFFF>");
        toUnicode.writeName("endcodespacerange");
        int inBlock = 0;
        for (Map.Entry<Integer, Character> entry : used.entrySet()) {
            if (inBlock == 0) {
                toUnicode.writeName(StringUtils2.formatInvariant("{0} beginbfchar", Math.min(100, used.size() - countBefore(entry.getKey()))));
            }
            toUnicode.writeName(String.format("<%04X> <%04X>", entry.getKey() & 0xFFFF, (int) entry.getValue()));
            if (++inBlock == 100) {
                toUnicode.writeName("endbfchar");
                inBlock = 0;
            }
        }
        if (inBlock != 0) {
            toUnicode.writeName("endbfchar");
        }
        toUnicode.writeName("endcmap");
        toUnicode.writeName("CMapName currentdict /CMap defineresource pop");
        toUnicode.writeName("end");
        toUnicode.writeName("end");
    }

    /**
     * The number of glyphs shown whose number is below the given one.
     */
    private int countBefore(int glyph) {
        return used.headMap(glyph).size();
    }

    /**
     * The descendant CID font: glyph widths under /W and, for TrueType, the identity mapping of
     * glyph numbers to the subset's glyphs.
     */
    private final class CidFont extends PdfObject {
        CidFont(DocumentContext context) {
            super(context);
        }

        @Override
        public void writeTo(PdfWriter writer) {
            boolean trueType = getIndex() == 2;
            writer.beginObject(this);
            writer.writeDictStart();
            writer.writeNameValue("/Type", "/Font");
            writer.writeNameValue("/Subtype", trueType ? "/CIDFontType2" : "/CIDFontType0");
            writer.writeNameValue("/BaseFont", StringUtils2.formatInvariant("/{0}", getName()));
            writer.writeNameValue("/CIDSystemInfo", "<< /Registry (Adobe) /Ordering (Identity) /Supplement 0 >>");
            writer.writeNameValue("/FontDescriptor", descriptor.getReference());
            writer.writeNameValue("/W", buildWidths());
            if (trueType) {
                writer.writeNameValue("/CIDToGIDMap", "/Identity");
            }
            writer.writeDictEnd();
            writer.endObject();
        }

        /**
         * One "glyph [width]" pair per glyph shown, widths in thousandths of the em.
         */
        private String buildWidths() {
            TextBuilder builder = new TextBuilder();
            builder.append("[");
            for (Map.Entry<Integer, Character> entry : used.entrySet()) {
                float width = fontInfo.scaledCharWidth(entry.getValue(), 1000f);
                builder.append(StringUtils2.formatInvariant("{0} [{1}] ", entry.getKey(), PdfObjectWriter.formatReal(width)));
            }
            builder.append("]");
            return builder.toString();
        }
    }
}
