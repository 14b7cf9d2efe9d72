/*
 * Converts between the character codes of a simple font and Unicode text, in both directions.
 * codeToChars resolves one code through a fallback chain: an attached encoding object, then a
 * TrueType reverse cmap lookup, then the glyph name from the code/name table, then parsing of that
 * name, and finally the code itself. lookupGlyphName applies codeToChars to each character, after
 * optionally decoding a hex string. toBuiltinCode, used by convert, goes the other way: it turns a
 * Unicode character into a code through its glyph names and the same table. The table set through
 * setTable and the useBuiltin flag are shared by both directions; readEncoding reports the font's
 * base encoding name and Differences array through one-element out-parameters.
 */
package font.cid;

import app.codec.number.ArrayNode;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfObject;
import app.codec.number.PdfString;
import font.encoding.CodeNameMap;
import font.encoding.CMapLookup;
import font.encoding.GlyphNames;
import app.bitstream.ByteCharHelper;
import font.table.AbstractKey;
import font.table.TrueTypeFont;
import app.font.model.FontModel;
import pdf.engine.common.base.encoding.GlyphNameParser;
import app.arrays.Int32Helper;
import app.arrays.StringResources;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.arrays.encoding.TextBuffer;
import pdf.graphics.PdfUtils;

/**
 * Abstract base class for font encodings. Encodings provide methods to convert
 * strings to the builtin glyph encoding of a font or convert them to
 * Unicode characters.
 */
public abstract class FontEncoding extends AbstractEncoding
{
    private static GlyphNameParser registry;

    /**
     * Maps codes to glyph names and back; null until setTable is called, and while null both
     * directions skip every name-based step.
     */
    private CodeNameMap table;
    /**
     * Starts true, and while it stays true codeToChars never takes the TrueType cmap step.
     */
    protected boolean useBuiltin;

    static
    {
        FontEncoding.registry = new GlyphNameParser();
    }

    public FontEncoding(final FontModel font) {
        super(font);
        this.useBuiltin = true;
    }

    @Override
    public String convert(final String str) {
        // A character with no code becomes '\0' rather than being dropped, so the output always
        // has the same length as the input.
        String result = "";
        for (int i = 0; i < str.length(); ++i) {
            result = StringResources.concatChar(result, this.toBuiltinCode(str.charAt(i)));
        }
        return result;
    }

    final void setTable(final CodeNameMap t) {
        this.table = t;
    }

    /**
     * Always returns a non-empty array, taken from the first step that yields a nonzero result.
     * For example, if the table names code 65 "A" and GlyphNames gives 'A' for that name, the
     * result is {'A'}.
     */
    public final char[] codeToChars(final int c, final boolean trustFontUnicodes) {
        // An attached encoding object replaces the whole chain, and trustFontUnicodes is only used
        // on this path.
        if (this.encoding != null) {
            return CMapLookup.resolveUnicodes(this.encoding.toUnicodes((char) c), trustFontUnicodes);
        }
        // Only for TrueType programs with flag bit 0x4 set in the resources, useBuiltin cleared
        // and a post table that is either not version 3.0 (the version without glyph names) or
        // belongs to a font whose name counts as symbolic.
        if (super.getFont().getFontDescriptor() instanceof TrueTypeFont &&
            super.getFont().getResources() != null &&
            (super.getFont().getResources().getFlags() & 0x4) != 0x0 && !this.useBuiltin &&
            ((TrueTypeFont)super.getFont().getFontDescriptor()).tables().getPostTable() != null &&
            (((TrueTypeFont)super.getFont().getFontDescriptor()).tables().getPostTable().getVersion() != 3.0f ||
            ByteCharHelper.isSymbolic(super.getFont().getFontDescriptor().getName())))
        {
            final AbstractKey g = super.getGlyph(c);
            // The glyph for the code is mapped back to Unicode through the font's char map; '\0'
            // means no mapping, so control falls through to the name table.
            final char ncChar = ((TrueTypeFont)super.getFont().getFontDescriptor()).getBounds().charFor(g);
            if (ncChar != '\0') {
                return new char[] { ncChar };
            }
        }
        if (this.table != null) {
            final String name = this.table.nameOf(c);
            char dec = GlyphNames.unicodeOf(name);
            if (dec != '\0') {
                // For a space-like name with several Unicode values, a plain space among the
                // alternates is preferred over the first value.
                if (ByteCharHelper.isSpaceLike(dec)) {
                    final int count = GlyphNames.unicodeCount(name);
                    if (count > 1) {
                        for (int i = 1; i < count; ++i) {
                            dec = GlyphNames.unicodeOf(name, i);
                            if (dec == ' ') {
                                return new char[] { dec };
                            }
                        }
                    }
                }
                return new char[] { dec };
            }
            // A name that GlyphNames does not know is parsed on its own before giving up.
            final char parsed = GlyphNameParser.parseGlyphChar(name);
            if (parsed != '\0') {
                return new char[] { parsed };
            }
        }
        // Last resort: the code itself is returned as the character.
        return new char[] { (char)c };
    }

    @Override
    public final AbstractKey[] lookupGlyphs(final PdfString str, final boolean useCMap) {
        // useCMap is not read; each char yields one glyph through glyphForCode with
        // trustFontUnicodes false, so the array length equals the string length.
        final ObjectList list = new ObjectList();
        for (int i = 0; i < str.getString().length(); ++i) {
            list.addItem(this.glyphForCode(str.getString().charAt(i), false));
        }
        final AbstractKey[] result = new AbstractKey[list.size()];
        int count = 0;
        for (final Object glyph : list) {
            result[count++] = (AbstractKey)glyph;
        }
        return result;
    }

    @Override
    public final String lookupGlyphName(String str, final boolean hexStringAllowed, final boolean trustFontUnicodes) {
        if (hexStringAllowed && ByteCharHelper.isHexString(str)) {
            // Decode a <hex> string two digits at a time
            final String hex = PdfUtils.trimChar(PdfUtils.stripChar(str, '<'), '>');
            final StringBuilder builder = new StringBuilder();
            // If the text between the brackets is not all hex digits, str stays unchanged,
            // brackets included.
            if (ByteCharHelper.isHexDigits(hex)) {
                int i = 0;
                while (i < hex.length()) {
                    String substring;
                    if (hex.length() > 2) {
                        substring = PdfUtils.substringLength(hex, i, 2);
                    }
                    else {
                        substring = StringResources.substringFrom(hex, i);
                    }
                    // The index moves two digits per pass, so each pair of digits becomes one
                    // character code.
                    i += 2;
                    final int unicode = Int32Helper.findIndex(substring, 515);
                    builder.append((char)unicode);
                }
                str = builder.toString();
            }
        }
        // One code may expand to several chars, so the length passed in only sets the starting
        // capacity.
        final TextBuffer buf = new TextBuffer(str.length());
        for (int j = 0; j < str.length(); ++j) {
            final char c = str.charAt(j);
            buf.appendCharArray(this.codeToChars(c, trustFontUnicodes));
        }
        return buf.toString();
    }

    public final char codeToChar(final int code, final boolean useToUnicode) {
        // Keeps only the first character, so a code that expands to several characters loses the
        // rest.
        return this.codeToChars(code, useToUnicode)[0];
    }

    protected final void readEncoding(final String[] basename, final ArrayNode[] differences) {
        // Both outputs are reset first, so a font with no Encoding entry reports neither a base
        // name nor differences.
        basename[0] = null;
        differences[0] = null;
        if (super.getFont().getDictionary().hasEntry("Encoding")) {
            PdfObject enc = super.getFont().getDictionary().getValueOf("Encoding");
            // A reference is resolved to its owner before its type is checked.
            if (enc.isReference()) {
                enc = enc.asStringModel().getTarget();
            }
            if (enc.isName()) {
                basename[0] = enc.getNameObject().getName();
            }
            else if (enc.isDictionary()) {
                final PdfDictionary encdict = enc.asDictionary();
                if (encdict.hasEntry("BaseEncoding")) {
                    basename[0] = encdict.getValueOf("BaseEncoding").getNameObject().getName();
                }
                if (encdict.hasEntry("Differences")) {
                    differences[0] = encdict.getValueOf("Differences").toArray();
                }
            }
            else if (enc.isArray()) {
                differences[0] = enc.toArray();
            }
        }
    }

    public final CodeNameMap getTable() {
        return this.table;
    }

    /**
     * Tries each glyph name of ch in turn, skips .notdef, and returns the first nonzero code in
     * the table. For example, if ch is 'A', its name is "A" and the table gives 65 for it, the
     * result is (char)65; '\0' means no code was found.
     */
    public char toBuiltinCode(final char ch) {
        if (this.encoding != null) {
            return this.encoding.decodeChar(ch);
        }
        if (this.table != null) {
            final int count = GlyphNames.nameCount(ch);
            if (count > 0) {
                for (int i = 0; i < count; ++i) {
                    final String name = GlyphNames.nameOf(ch, i);
                    if (".notdef".equals(name)) {
                        continue;
                    }
                    final char res = (char)this.table.codeOf(name);
                    // A code of 0 counts as not found, so the next name is tried.
                    if (res != '\0') {
                        return res;
                    }
                }
            }
        }
        return '\0';
    }
}
