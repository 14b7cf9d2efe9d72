/*
 * Serializes PDF syntax tokens, such as names, numbers, arrays, dictionaries, boxes and strings,
 * as raw bytes onto a ByteStream. Nearly every method funnels through writeString, which writes
 * one byte per char, or through writeByte for raw bytes. String values take one of two paths
 * chosen by the shared encryptor field. While it is null they are written as literal strings in
 * parentheses with escaping. Once setEncryptor has stored a key, the encrypted bytes are written
 * as hex in angle brackets. Call setEncryptor before writing any string that must be encrypted,
 * because output written earlier is not revisited.
 */
package pdf.writer;

import app.array2.DateTime;
import app.array2.MathOps;
import app.array2.StringUtils2;
import app.canvas.FloatRect;
import app.file.ByteStream;
import app.raster.HexFormat;
import canvas.model.ByteUtils;
import css.values.ComponentLookup;
import drawing.paint.ArgbColor;
import drawing.paint.Matrix;
import psd.error.ArgumentNullException;
import app.arrays.TypeUtil;

public class PdfObjectWriter {
    /**
     * Every write goes to this stream; it is never replaced after construction.
     */
    private final ByteStream out;
    /**
     * Null means strings are written as plain literals; a non-null key switches writeStringValue
     * and writeTextString to encrypted hex output.
     */
    private EncryptionKey encryptor;

    static String formatReal(float value) {
        return HexFormat.formatFloat(value);
    }

    /**
     * Takes the larger absolute dimension over 32767, maps that ratio through TypeUtil.toIndex and
     * adds one. For example, width -65534 and height 100 give a ratio of 2.0, which is then passed
     * to toIndex.
     */
    static int quantizeRatio(float width, float height) {
        float ratio = MathOps.maxFloat(MathOps.absFloat(width), MathOps.absFloat(height)) / 32767.0F;
        return TypeUtil.toIndex(ratio) + 1;
    }

    private static String booleanText(boolean value) {
        if (value) {
            return "true";
        }
        return "false";
    }

    /**
     * A null stream is rejected at once, so later writes never need to check it; encryption stays
     * off until setEncryptor is called.
     */
    public PdfObjectWriter(ByteStream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        this.out = stream;
        this.encryptor = null;
    }

    /**
     * Each 0–255 channel is scaled to the 0–1 range PDF colour operators expect, e.g. red 255,
     * green 0, blue 51 become 1, 0 and 0.2 before formatting.
     */
    static String rgbText(ArgbColor color) {
        return StringUtils2.formatInvariant(
            "{0} {1} {2}",
            new Object[]{
                HexFormat.formatFloat(color.getRed() / 255.0F),
                HexFormat.formatFloat(color.getGreen() / 255.0F),
                HexFormat.formatFloat(color.getBlue() / 255.0F)
            }
        );
    }

    /**
     * Spaces go only between elements, so an empty array writes "[]" and {1, 2} writes "[1 2]".
     */
    public void writeFloatArray(float[] values) {
        this.writeString("[");
        for (int i = 0; i < values.length; i++) {
            this.writeFloat(values[i]);
            if (i < values.length - 1) {
                this.writeSpace();
            }
        }
        this.writeString("]");
    }

    public void writeByte(byte value) {
        this.out.writeByte(value);
    }

    /**
     * Writes the name, a space and the six matrix components in brackets, using writeRectangle for
     * the numbers.
     */
    public void writeNamedBox(String name, Matrix box) {
        this.writeString(name);
        this.writeSpace();
        this.writeString("[");
        this.writeRectangle(box);
        this.writeString("]");
    }

    public void writeFormattedPair(String format, String value) {
        this.writeString(StringUtils2.formatInvariant(format, new Object[]{value}));
    }

    /**
     * Writes the low 16 bits high byte first, and each byte is escaped. For example, 0x4128
     * becomes 'A' followed by a backslash and '('.
     */
    public void writeShort(int value) {
        this.writeEscapedByte((byte)(value >> 8));
        this.writeEscapedByte((byte)value);
    }

    public void writeNewline() {
        this.writeString("\r\n");
    }

    public void writeFloat(float value) {
        this.writeString(HexFormat.formatFloat(value));
    }

    /**
     * Only the low 8 bits of each char survive the cast, so the text must already be single-byte;
     * no escaping happens here.
     */
    public void writeString(String text) {
        for (int i = 0; i < text.length(); i++) {
            this.out.writeByte((byte)text.charAt(i));
        }
    }

    /**
     * When ByteUtils.isNonEmpty rejects the value, neither the key nor the value is written, so
     * optional entries simply drop out of a dictionary.
     */
    public void writeNameValue(String key, String value) {
        if (!ByteUtils.isNonEmpty(value)) {
            return;
        }
        this.writeString(key);
        this.writeSpace();
        this.writeString(value);
    }

    public void writeDictStart() {
        this.writeString("<<");
    }

    public void writeLine(String text) {
        this.writeString(text);
        this.writeNewline();
    }

    public void writeFormattedTriple(String format, String left, String right) {
        this.writeString(StringUtils2.formatInvariant(format, new Object[]{left, right}));
    }

    public void writeFormattedQuad(String format, String a, String b, String c) {
        this.writeString(StringUtils2.formatInvariant(format, new Object[]{a, b, c}));
    }

    /**
     * Unset dates are skipped entirely; other dates are given a "D:" prefix and written as an
     * escaped string value under the key.
     */
    public void writeDateEntry(String key, DateTime value) {
        if (app.array2.DateTime.isEqualTo(value, DateTime.UNSET)) {
            return;
        }
        String formatted = StringUtils2.formatInvariant(
            "D:{0}",
            new Object[]{HexFormat.formatDate(value.toCalendar())}
        );
        this.writeStringValue(key, formatted, true);
    }

    public void writeEscapedString(String text) {
        for (int i = 0; i < text.length(); i++) {
            this.writeEscapedByte((byte)text.charAt(i));
        }
    }

    public void writeNameFloat(String key, float value) {
        this.writeNameValue(key, HexFormat.formatFloat(value));
    }

    public void writeLineFormatted(String format, String value, String value2) {
        this.writeLine(StringUtils2.formatInvariant(format, new Object[]{value, value2}));
    }

    public void writeNameIntArray(String key, int[] values) {
        this.writeString(key);
        this.writeSpace();
        this.writeIntArray(values);
    }

    public void writeBytes(byte[] data, int offset, int length) {
        this.out.write(data, offset, length);
    }

    /**
     * Writes the six components A to F separated by spaces, with no brackets; callers add the
     * delimiters.
     */
    public void writeRectangle(Matrix box) {
        this.writeFloat(box.getA());
        this.writeSpace();
        this.writeFloat(box.getB());
        this.writeSpace();
        this.writeFloat(box.getC());
        this.writeSpace();
        this.writeFloat(box.getD());
        this.writeSpace();
        this.writeFloat(box.getE());
        this.writeSpace();
        this.writeFloat(box.getF());
    }

    public void writeDictEnd() {
        this.writeString(">>");
    }

    /**
     * Closes the underlying stream rather than only flushing it, so no writes may follow.
     */
    public void flush() {
        this.out.close();
    }

    /**
     * The order is minX, minY, maxX, maxY, which is the lower-left, upper-right corner layout of a
     * PDF rectangle.
     */
    public void writeNamedFloats4(String name, FloatRect rect) {
        this.writeString(name);
        this.writeSpace();
        this.writeString("[");
        this.writeFloat(rect.getMinX());
        this.writeSpace();
        this.writeFloat(rect.getMinY());
        this.writeSpace();
        this.writeFloat(rect.getMaxX());
        this.writeSpace();
        this.writeFloat(rect.getMaxY());
        this.writeString("]");
    }

    public void writeNameBool(String key, boolean value) {
        this.writeNameValue(key, booleanText(value));
    }

    /**
     * No space follows the key because the string's own opening delimiter separates it; empty
     * values write nothing at all.
     */
    public void writeNameTextString(String key, String value) {
        if (!ByteUtils.isNonEmpty(value)) {
            return;
        }
        this.writeString(key);
        this.writeTextString(value);
    }

    // Carriage returns become an octal escape; backslash and parentheses get a backslash prefix.
    public void writeEscapedByte(byte value) {
        // Any byte other than these four, including bytes above 127, passes through unchanged.
        if (value != 13) {
            if (value == 92 || value == 40 || value == 41) {
                this.writeByte((byte)92);
            }
            this.writeByte(value);
            return;
        }
        this.writeString("\\015");
    }

    /**
     * On the encrypted path the escapeUtf8 flag is ignored. The value is Latin-1 encoded into a
     * buffer of one byte per char, encrypted, and written as hex between angle brackets.
     */
    public void writeStringValue(String key, String value, boolean escapeUtf8) {
        if (!ByteUtils.isNonEmpty(value)) {
            return;
        }
        this.writeString(key);
        if (this.encryptor != null) {
            byte[] bytes = value.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
            byte[] encrypted = this.encryptor.encrypt(bytes);
            this.writeString("<");
            this.writeString(ByteUtils.toHex(encrypted));
            this.writeString(">");
        } else {
            this.writeString("(");
            // Escaping is optional here because some callers pass text that is already safe inside
            // parentheses.
            if (escapeUtf8) {
                this.writeEscapedString(value);
            } else {
                this.writeString(value);
            }
            this.writeString(")");
        }
    }

    /**
     * Package-private; every string value written after this call uses the new key.
     */
    final void setEncryptor(EncryptionKey encryptor) {
        this.encryptor = encryptor;
    }

    public void writeSpace() {
        this.writeString(" ");
    }

    /**
     * Routed through writeNameValue, so an empty formatted number would suppress the whole entry.
     */
    public void writeNameInt(String key, int value) {
        this.writeNameValue(key, HexFormat.formatInt(value));
    }

    public void writeIntArray(int[] values) {
        this.writeString("[");
        for (int i = 0; i < values.length; i++) {
            this.writeString(HexFormat.formatInt(values[i]));
            if (i < values.length - 1) {
                this.writeSpace();
            }
        }
        this.writeString("]");
    }

    /**
     * Adds a trailing space so that consecutive tokens stay separated without extra calls.
     */
    public void writeToken(String token) {
        this.writeString(token);
        this.writeSpace();
    }

    public void writeTextString(String text) {
        if (this.encryptor != null) {
            // UTF-16 byte order mark followed by the encoded text
            byte[] encoded = text.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
            byte[] bytes = new byte[encoded.length + 2];
            bytes[0] = -2;
            bytes[1] = -1;
            System.arraycopy(encoded, 0, bytes, 2, encoded.length);
            byte[] encrypted = this.encryptor.encrypt(bytes);
            this.writeString("<");
            this.writeString(ByteUtils.toHex(encrypted));
            this.writeString(">");
        } else {
            // The marker bytes are written raw, but every UTF-16 code unit goes through
            // writeShort, so its bytes are escaped like any other literal-string content.
            this.writeString("(");
            this.writeByte((byte)-2);
            this.writeByte((byte)-1);
            for (int i = 0; i < text.length(); i++) {
                this.writeShort((int)text.charAt(i));
            }
            this.writeString(")");
        }
    }

    /**
     * Exposes the same stream the writer uses, so direct writes interleave with this writer's
     * output.
     */
    public ByteStream getStream() {
        return this.out;
    }

    /**
     * Formats with invariant culture, so value replaces {0}, then appends a CRLF line ending.
     */
    public void writeFormattedLine(String format, String value) {
        this.writeLine(StringUtils2.formatInvariant(format, new Object[]{value}));
    }
}
