/*
 * One text run of an EMF text record: the reference point, the character count, the options, the
 * clipping rectangle and the offsets of the characters and of their advances, which count from
 * the record start. The characters are 16-bit when the record is a wide one and single bytes
 * otherwise; read keeps them as text, or as bytes for the single-byte form. write lays the
 * characters, padded to 4 bytes, and the advances right after the 40 fixed bytes.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.nio.charset.StandardCharsets;

final class CharStringToken extends BaseRecord {
    /**
     * Reads the run at pos; base is where the record start lies against the buffer. Returns the 40
     * fixed bytes the run takes at pos.
     */
    int read(byte[] buf, int pos, int base, boolean wide) throws StorageException {
        point = RecordIO.readPoint(buf, pos);
        int chars = RecordIO.readInt(buf, pos + 8);
        int textOffset = base + RecordIO.readInt(buf, pos + 12);
        count = RecordIO.readInt(buf, pos + 16);
        bounds = RecordIO.readRectangle(buf, pos + 20);
        int advanceOffset = base + RecordIO.readInt(buf, pos + 36);
        int textLength = wide ? chars << 1 : chars;
        if (chars < 0 || textOffset < 0 || (long) textOffset + (wide ? (long) chars << 1 : chars) > buf.length)
            throw new StorageException("Text out of the record.");
        if (wide)
            text = new String(buf, textOffset, textLength, StandardCharsets.UTF_16LE);
        else
            bytes = copyBytes(buf, textOffset, textLength);
        if (advanceOffset > base && advanceOffset >= 0 && advanceOffset + (chars << 2) <= buf.length) {
            points = new int[chars];
            for (int i = 0; i < chars; i++)
                points[i] = RecordIO.readInt(buf, advanceOffset + (i << 2));
        }
        return 40;
    }

    private int characterCount() {
        return text != null ? text.length() : bytes != null ? bytes.length : 0;
    }

    private int textSize(boolean wide) {
        int size = wide ? characterCount() << 1 : characterCount();
        return (size + 3) & ~3;
    }

    /**
     * The bytes the run takes: the fixed part, the padded characters and the advances.
     */
    int getSize(boolean wide, int offset) {
        return 40 + textSize(wide) + (points != null ? points.length << 2 : 0);
    }

    /**
     * Writes the run at pos, which lies offset bytes after the record start; returns the position
     * after the advances.
     */
    int write(byte[] buf, int pos, int offset, boolean wide) {
        int chars = characterCount();
        int textSize = textSize(wide);
        RecordIO.writePoint(buf, pos, point);
        RecordIO.writeInt(buf, pos + 8, chars);
        RecordIO.writeInt(buf, pos + 12, offset + 40);
        RecordIO.writeInt(buf, pos + 16, count);
        RecordIO.writeRectangle(buf, pos + 20, bounds);
        RecordIO.writeInt(buf, pos + 36, points != null ? offset + 40 + textSize : 0);
        int at = pos + 40;
        byte[] encoded = text != null
                ? text.getBytes(wide ? StandardCharsets.UTF_16LE : StandardCharsets.ISO_8859_1)
                : bytes != null ? bytes : new byte[0];
        System.arraycopy(encoded, 0, buf, at, encoded.length);
        for (int i = encoded.length; i < textSize; i++)
            buf[at + i] = 0;
        at += textSize;
        if (points != null)
            for (int i = 0; i < points.length; i++, at += 4)
                RecordIO.writeInt(buf, at, points[i]);
        return at;
    }
}
