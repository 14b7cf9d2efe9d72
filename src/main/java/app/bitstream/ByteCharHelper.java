/*
 * Byte and character helpers of the PDF object, font and encryption code. PDF strings are held
 * one byte a char (ISO 8859-1), so the byte and string forms convert one to one. The class also
 * knows the PDF lexical classes (white space, delimiters, hex and octal digits), the names of the
 * colour space types by their bit ids, the base encodings by their table index, and the fourteen
 * standard Type 1 fonts by the index the font selector uses: 0 Times-Roman, 1 Helvetica,
 * 2 Courier, 3 Symbol, then the bold (4 to 6), ZapfDingbats (7), italic (8 to 10) and bold italic
 * (11 to 13) faces of Times, Helvetica and Courier.
 */
package app.bitstream;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.BitArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.StreamTextReader;
import app.codec.number.PdfNamed;
import psd.error.FormatException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ByteCharHelper {

    private static final String[] STANDARD_FONTS = {
        "Times-Roman", "Helvetica", "Courier", "Symbol",
        "Times-Bold", "Helvetica-Bold", "Courier-Bold", "ZapfDingbats",
        "Times-Italic", "Helvetica-Oblique", "Courier-Oblique",
        "Times-BoldItalic", "Helvetica-BoldOblique", "Courier-BoldOblique" };

    /** Index by family (Times, Helvetica, Courier) and face (regular, bold, italic, bold italic). */
    private static final int[][] FONT_FACES = { { 0, 4, 8, 11 }, { 1, 5, 9, 12 }, { 2, 6, 10, 13 } };

    private static final String[] ENCODINGS = {
        "StandardEncoding", "MacRomanEncoding", "WinAnsiEncoding", "PDFDocEncoding", "MacExpertEncoding" };

    /** Colour space names by type id: bit i of the id is entry i. */
    private static final String[] COLOR_SPACES = {
        "DeviceGray", "DeviceRGB", "DeviceCMYK", "CalCMYK", "CalGray", "CalRGB", "Lab", "ICCBased",
        "Indexed", "Pattern", "Separation", "DeviceN" };

    /** The id getColorSpaceType gives a name it does not know. */
    private static final int UNKNOWN_COLOR_SPACE = 4096;

    /** ISO A0 to A6 in points, width then height. */
    private static final double[][] PAPER_SIZES = {
        { 2384, 3370 }, { 1684, 2384 }, { 1191, 1684 }, { 842, 1191 }, { 595, 842 }, { 420, 595 }, { 298, 420 } };

    private ByteCharHelper() {
    }

    // Byte and string forms.

    /**
     * The minor PDF version that a conversion format code stands for: the codes 8 to 12 are
     * PDF 1.3 to 1.7, so 8 gives 3 and 12 gives 7.
     */
    public static int getTargetVersion(int format) {
        return format - 5;
    }

    /**
     * The conversion format code of the step that takes a document of the given minor version one
     * version down: a 1.7 document steps with 11 (to 1.6), a 1.4 document with 8 (to 1.3).
     */
    public static int getStepFor(int minorVersion) {
        return minorVersion + 4;
    }

    public static String bytesToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    public static String decode(byte[] data) {
        return bytesToString(data);
    }

    public static byte[] stringToBytes(String text) {
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }

    public static byte[] toBytes(String text) {
        return stringToBytes(text);
    }

    public static byte[] getBytes(String text) {
        return stringToBytes(text);
    }

    /** A null result of a crypt filter reads as no bytes. */
    public static byte[] normalizeBytes(byte[] bytes) {
        return bytes == null ? new byte[0] : bytes;
    }

    /** One bit per entry, the first entry in the high bit of the first byte, as a PDF CIDSet stores it. */
    public static byte[] toBytes(BitArray bits) {
        byte[] result = new byte[(bits.size() + 7) >> 3];
        for (int i = 0; i < bits.size(); i++) {
            if (bits.get(i)) {
                result[i >> 3] |= (byte) (0x80 >> (i & 7));
            }
        }
        return result;
    }

    public static String toCharString(int value) {
        return String.valueOf((char) value);
    }

    public static String fromCode(int code) {
        return Integer.toString(code);
    }

    /** Codes are kept under their text as read from the code table. */
    public static String toKeyString(String code) {
        return code;
    }

    // Byte sequences compared with ASCII text.

    public static boolean startsWith(byte[] bytes, String prefix) {
        if (bytes == null || bytes.length < prefix.length()) {
            return false;
        }
        for (int i = 0; i < prefix.length(); i++) {
            if ((bytes[i] & 0xFF) != prefix.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    public static boolean matchesAscii(byte[] bytes, String keyword) {
        return startsWith(bytes, keyword);
    }

    public static boolean enterStyle(byte[] bytes, String keyword) {
        return startsWith(bytes, keyword);
    }

    public static boolean equalsAscii(byte[] bytes, String text) {
        return bytes != null && bytes.length == text.length() && startsWith(bytes, text);
    }

    public static boolean containsString(byte[] bytes, String text) {
        if (bytes == null) {
            return false;
        }
        for (int start = 0; start + text.length() <= bytes.length; start++) {
            int i = 0;
            while (i < text.length() && (bytes[start + i] & 0xFF) == text.charAt(i)) {
                i++;
            }
            if (i == text.length()) {
                return true;
            }
        }
        return false;
    }

    /** The runs between separators; empty runs are dropped, so "12  0 R" gives three chunks. */
    public static byte[][] split(byte[] bytes, char separator) {
        List<byte[]> chunks = new ArrayList<>();
        int start = 0;
        for (int i = 0; i <= bytes.length; i++) {
            if (i == bytes.length || (bytes[i] & 0xFF) == separator) {
                if (i > start) {
                    byte[] chunk = new byte[i - start];
                    System.arraycopy(bytes, start, chunk, 0, chunk.length);
                    chunks.add(chunk);
                }
                start = i + 1;
            }
        }
        return chunks.toArray(new byte[0][]);
    }

    // Strings.

    public static boolean isNull(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isUnnamed(String name) {
        return name == null || name.length() == 0;
    }

    public static boolean isValidId(String id) {
        return id != null && id.length() != 0;
    }

    public static boolean contains(String text, String part) {
        return text != null && part != null && text.contains(part);
    }

    public static boolean isSubstringOf(String text, String part) {
        return text.contains(part);
    }

    /** A subset font name: six upper-case letters and '+' before the base name, as "ABCDEF+Arial". */
    public static boolean isSubsetName(String name) {
        if (name == null || name.length() < 8 || name.charAt(6) != '+') {
            return false;
        }
        for (int i = 0; i < 6; i++) {
            if (name.charAt(i) < 'A' || name.charAt(i) > 'Z') {
                return false;
            }
        }
        return true;
    }

    public static boolean isSymbolic(String fontName) {
        return fontName != null && (fontName.contains("Symbol") || fontName.contains("Dingbats")
                || fontName.contains("Wingdings"));
    }

    /** A name that is a number stands for a font object by its number. */
    public static boolean isIndexed(String name) {
        if (name == null || name.length() == 0) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            if (name.charAt(i) < '0' || name.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    public static void readIndex(String name, int[] index) {
        index[0] = Integer.parseInt(name);
    }

    // Character classes.

    /** PDF white space: NUL, tab, line feed, form feed, carriage return and space. */
    public static boolean isWhitespace(int c) {
        return c == 0 || c == 9 || c == 10 || c == 12 || c == 13 || c == 32;
    }

    public static boolean isWhiteSpace(int c) {
        return isWhitespace(c) || Character.isSpaceChar(c);
    }

    public static boolean isSpaceLike(char c) {
        return Character.isSpaceChar(c);
    }

    public static boolean isEndOfLine(int c) {
        return c == 10 || c == 13;
    }

    public static boolean isDelimiter(int c) {
        return c == '(' || c == ')' || c == '<' || c == '>' || c == '[' || c == ']' || c == '{' || c == '}'
                || c == '/' || c == '%';
    }

    /** A character that continues a name: '/' only opens it; white space, delimiters and the end stop it. */
    public static boolean isTokenChar(String name, int c) {
        if (c < 0 || isWhitespace(c)) {
            return false;
        }
        return !isDelimiter(c) || (c == '/' && name.length() == 0);
    }

    public static boolean isDigit(int c) {
        return c >= '0' && c <= '9';
    }

    public static boolean isHexDigit(int c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }

    public static boolean isHexDigit(String text) {
        return isHexDigits(text);
    }

    public static boolean isHexDigits(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!isHexDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isDecimal(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isLetter(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isLetter(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** Text in angle brackets, as a PDF hex string is written. */
    public static boolean isHexString(String text) {
        return text != null && text.length() >= 2 && text.charAt(0) == '<' && text.charAt(text.length() - 1) == '>';
    }

    // Hex and octal text.

    public static String toHex(int value) {
        return toHex(value, 2);
    }

    /** Upper-case hex, zero-padded to at least digits places. */
    public static String toHex(int value, int digits) {
        String hex = Integer.toHexString(value).toUpperCase(Locale.ROOT);
        StringBuilder builder = new StringBuilder();
        for (int i = hex.length(); i < digits; i++) {
            builder.append('0');
        }
        return builder.append(hex).toString();
    }

    public static String toHexString(int value, int digits) {
        return toHex(value, digits);
    }

    /** The code of a character as the four hex digits a CMap maps it to. */
    public static String encodeChar(char c) {
        return toHex(c, 4);
    }

    public static char hexPair(char high, char low) {
        return (char) (Character.digit(high, 16) << 4 | Character.digit(low, 16));
    }

    public static String combine(char high, char low) {
        return String.valueOf(hexPair(high, low));
    }

    /** The bytes of the hex digits in the text, two digits a byte; other characters are skipped. */
    public static byte[] hexToBytes(String text) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (isHexDigit(text.charAt(i))) {
                digits.append(text.charAt(i));
            }
        }
        if (digits.length() % 2 != 0) {
            digits.append('0');
        }
        byte[] result = new byte[digits.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) hexPair(digits.charAt(2 * i), digits.charAt(2 * i + 1));
        }
        return result;
    }

    /** Characters that a literal string must escape with a backslash. */
    public static boolean needsEscape(char c) {
        return c == '(' || c == ')' || c == '\\';
    }

    /** Three octal digits, as written after a backslash in a literal string. */
    public static String octalString(char c) {
        String octal = Integer.toOctalString(c & 0xFF);
        while (octal.length() < 3) {
            octal = "0" + octal;
        }
        return octal;
    }

    /** The character a backslash escape stands for; other characters stand for themselves. */
    public static char unescape(char c) {
        switch (c) {
            case 'n': return '\n';
            case 'r': return '\r';
            case 't': return '\t';
            case 'b': return '\b';
            case 'f': return '\f';
            default: return c;
        }
    }

    public static int parseOctal(String text) {
        try {
            return Integer.parseInt(text, 8);
        } catch (NumberFormatException e) {
            throw new FormatException("Invalid octal number: " + text);
        }
    }

    // Streams.

    public static boolean isAtEnd(StreamTextReader reader) {
        return reader.peek() < 0;
    }

    public static boolean atEndOfStream(StreamTextReader reader) {
        return isAtEnd(reader);
    }

    /** Copies the rest of source to target. */
    public static void copy(AsyncStream source, AsyncStream target) {
        byte[] buffer = new byte[4096];
        int read;
        while ((read = source.read(buffer, 0, buffer.length)) > 0) {
            target.write(buffer, 0, read);
        }
    }

    public static void blue(AsyncStream source, AsyncStream target) {
        copy(source, target);
    }

    // Colour spaces, encodings, fonts and pages.

    public static String getColorSpaceName(int typeId) {
        return COLOR_SPACES[Integer.numberOfTrailingZeros(typeId)];
    }

    /** The type id of a colour space name, or 4096 for a name that is none. */
    public static int getColorSpaceType(String name) {
        for (int i = 0; i < COLOR_SPACES.length; i++) {
            if (COLOR_SPACES[i].equals(name)) {
                return 1 << i;
            }
        }
        return UNKNOWN_COLOR_SPACE;
    }

    public static int getColorSpaceType(PdfNamed name) {
        return getColorSpaceType(name.getName());
    }

    public static String encodingFor(int index) {
        return ENCODINGS[index];
    }

    /** The table index of a base encoding name, or -1 for another name. */
    public static int encodingIndexOf(String name) {
        for (int i = 0; i < ENCODINGS.length; i++) {
            if (ENCODINGS[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public static String standardFontName(int index) {
        return STANDARD_FONTS[index];
    }

    public static String baseFontFor(int index) {
        return STANDARD_FONTS[index];
    }

    /**
     * Finds the standard font a name stands for, also under the names of the usual replacements
     * (Arial for Helvetica, Times New Roman for Times, Courier New for Courier) and with the style
     * after a comma or hyphen, as "Arial,BoldItalic". Returns false and leaves index alone for any
     * other name.
     */
    public static boolean parseStyle(String name, int[] index) {
        if (name == null) {
            return false;
        }
        String plain = name.replace(" ", "");
        for (int i = 0; i < STANDARD_FONTS.length; i++) {
            if (STANDARD_FONTS[i].equals(plain)) {
                index[0] = i;
                return true;
            }
        }
        int split = plain.indexOf(',') >= 0 ? plain.indexOf(',') : plain.indexOf('-');
        String family = split >= 0 ? plain.substring(0, split) : plain;
        String style = split >= 0 ? plain.substring(split + 1) : "";
        int familyIndex;
        if (family.equals("Times") || family.startsWith("TimesNewRoman")) {
            familyIndex = 0;
        } else if (family.equals("Helvetica") || family.equals("Arial") || family.equals("ArialMT")) {
            familyIndex = 1;
        } else if (family.equals("Courier") || family.startsWith("CourierNew")) {
            familyIndex = 2;
        } else if (family.equals("Symbol") && style.length() == 0) {
            index[0] = 3;
            return true;
        } else if (family.equals("ZapfDingbats") && style.length() == 0) {
            index[0] = 7;
            return true;
        } else {
            return false;
        }
        boolean bold = style.contains("Bold");
        boolean italic = style.contains("Italic") || style.contains("Oblique");
        index[0] = FONT_FACES[familyIndex][(bold ? 1 : 0) + (italic ? 2 : 0)];
        return true;
    }

    public static boolean isStandardFont(String name) {
        return parseStyle(name, new int[1]);
    }

    public static void resolveFontIndex(String name, int[] index) {
        parseStyle(name, index);
    }

    /** A page rotation in degrees brought into 0 to 359. */
    public static int getStateName(int degrees) {
        return ((degrees % 360) + 360) % 360;
    }

    /** The width and height in points of ISO paper size A0 to A6 by its number. */
    public static void applyPaperSize(int size, double[] width, double[] height) {
        width[0] = PAPER_SIZES[size][0];
        height[0] = PAPER_SIZES[size][1];
    }
}
