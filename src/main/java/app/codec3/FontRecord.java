/*
 * Holds one fixed-layout font record and converts it to and from a byte array. readFrom decodes
 * five 16-bit fields, eight single-byte fields and a 32-byte face name. writeTo writes the same
 * fields back into a buffer. When every name byte is non-negative, the name becomes faceName;
 * otherwise the raw bytes are kept in faceBytes for the renderer to decode. equals compares every
 * field, and hashCode mixes the same fields, so equal records hash alike. The Font constructor
 * builds a record from an AWT font for DictLookup to consume.
 */
package app.codec3;

import app.colormap.ByteCodec;

import java.awt.Font;

public class FontRecord {

    int size;

    int width;

    int height;

    int baseline;

    int weight;

    byte italic;

    byte underline;

    byte strikeout;

    byte reserved1;

    byte reserved2;

    byte reserved3;

    byte charset;

    byte pitch;

    /**
     * Set by readFrom only when the name bytes are all non-negative.
     */
    String faceName;

    /**
     * Set by readFrom only when a negative byte is found; holds the bytes up to the first zero, or
     * all 32.
     */
    byte[] faceBytes;

    public FontRecord() {
    }

    public FontRecord(final Font font) {
        // A negative size is read by DictLookup as a direct size: a 12-point font becomes -12,
        // which gives SIZE 12f.
        size = -font.getSize();
        width = 0;
        height = 0;
        baseline = 0;
        // Bold maps to 700; a non-bold font gets 0, which leaves WEIGHT unset in DictLookup.
        weight = (font.getStyle() & Font.BOLD) != 0 ? 700 : 0;
        italic = (font.getStyle() & Font.ITALIC) != 0 ? (byte) 1 : (byte) 0;
        underline = 0;
        strikeout = 0;
        reserved1 = 0;
        reserved2 = 0;
        reserved3 = 0;
        charset = 0;
        pitch = 0;
        faceName = font.getFamily();
        faceBytes = null;
    }

    public int readFrom(final byte[] input, final int startIndex) {

        int readIndex = startIndex;

        size = ByteCodec.readShort(input, readIndex);
        readIndex += 2;
        width = ByteCodec.readShort(input, readIndex);
        readIndex += 2;
        // The third value fills both height and baseline. Advancing by 4 also steps over the two
        // bytes after it, so weight comes from offset 8 and the single-byte fields from offsets 10
        // to 17.
        baseline = height = ByteCodec.readShort(input, readIndex);
        readIndex += 4;
        weight = ByteCodec.readShort(input, readIndex);
        readIndex += 2;

        italic = input[readIndex++];
        underline = input[readIndex++];
        strikeout = input[readIndex++];
        reserved1 = input[readIndex++];
        reserved2 = input[readIndex++];
        reserved3 = input[readIndex++];
        charset = input[readIndex++];
        pitch = input[readIndex++];

        // Face name field of 32 bytes
        final int maxLength = 32;

        // The face name starts at offset 18 from startIndex.
        final int nameIndex = readIndex;

        char[] chars = new char[maxLength];

        int i;

        for (i = 0; i < maxLength; i++)
        {
            final byte bit = input[readIndex];

            // readIndex is not advanced for the negative byte, so it and any later bytes are not
            // counted in the return value.
            if (bit < 0)
            {
                // not plain ASCII, keep the raw bytes instead
                chars = null;
                break;
            }

            // The zero terminator is counted as read. Example: "Arial" followed by a zero consumes
            // 6 bytes, so readFrom returns 24.
            readIndex++;
            chars[i] = (char) bit;

            // Ignore everything after first zero
            if (chars[i] == 0)
            {
                break;
            }
        }

        if (chars == null)
        {
            // Rescans from the start of the name up to the first zero, at most 32 bytes, so
            // faceBytes may include bytes after the negative one.
            for (i = 0; i < maxLength; i++)
            {
                if (input[nameIndex + i] == 0)
                {
                    break;
                }
            }

            faceBytes = new byte[i];

            for (int j = 0; j < faceBytes.length; j++)
            {
                faceBytes[j] = input[nameIndex + j];
            }
        }
        else
        {
            for (i = 0; i < maxLength; i++)
            {
                if (chars[i] == 0)
                {
                    break;
                }
            }

            // A name filling all 32 bytes without a zero keeps the full array.
            if (i < maxLength)
            {
                final char[] trimmed = new char[i];

                for (int j = 0; j < trimmed.length; j++)
                {
                    trimmed[j] = chars[j];
                }

                chars = trimmed;
            }

            faceName = new String(chars);
        }

        // Returns the number of bytes consumed, from 19 up to 50.
        return readIndex - startIndex;
    }

    public int writeTo(final byte[] buffer, final int startIndex) {

        int writeIndex = startIndex;

        ByteCodec.writeShort(buffer, writeIndex, (short) size);
        writeIndex += 2;
        ByteCodec.writeShort(buffer, writeIndex, (short) width);
        writeIndex += 2;
        // The writer emits height and baseline as two separate values, giving a 10-byte numeric
        // block followed by the eight flag bytes.
        ByteCodec.writeShort(buffer, writeIndex, (short) height);
        writeIndex += 2;
        ByteCodec.writeShort(buffer, writeIndex, (short) baseline);
        writeIndex += 2;
        ByteCodec.writeShort(buffer, writeIndex, (short) weight);
        writeIndex += 2;

        buffer[writeIndex++] = italic;
        buffer[writeIndex++] = underline;
        buffer[writeIndex++] = strikeout;
        buffer[writeIndex++] = reserved1;
        buffer[writeIndex++] = reserved2;
        buffer[writeIndex++] = reserved3;
        buffer[writeIndex++] = charset;
        buffer[writeIndex++] = pitch;

        if (faceBytes != null)
        {
            // Raw face bytes are copied without a terminator; the rest of the field keeps whatever
            // the buffer held.
            for (int j = 0; j < faceBytes.length; j++)
            {
                buffer[writeIndex + j] = faceBytes[j];
            }

        }
        else
        {
            // Face name field of 32 bytes
            final int maxLength = 32;

            final int length = Math.min(faceName.length(), maxLength);

            int i;

            for (i = 0; i < length; i++)
            {
                // Each char is narrowed to its low 8 bits.
                buffer[writeIndex + i] = (byte) faceName.charAt(i);
            }

            // Terminating zero when the name is shorter than the field
            if (i < maxLength)
            {
                buffer[writeIndex + i] = 0;
            }
        }

        // Always skips the full 32-byte name field and returns the end index rather than a count:
        // startIndex 0 returns 50.
        writeIndex = writeIndex + 32;

        return writeIndex;
    }

    public int getRecordSize() {

        // 50 bytes are the 18 bytes of fixed fields plus the 32-byte name field.
        return 50;
    }

    @Override
    public boolean equals(final Object o) {

        if (o == null || !(o instanceof FontRecord))
        {
            return false;
        }

        final FontRecord fontDefinition = (FontRecord) o;

        if (size != fontDefinition.size || width != fontDefinition.width || height != fontDefinition.height || baseline != fontDefinition.baseline
                || weight != fontDefinition.weight || italic != fontDefinition.italic)
        {
            return false;
        }

        if (underline != fontDefinition.underline || strikeout != fontDefinition.strikeout || reserved1 != fontDefinition.reserved1
                || reserved2 != fontDefinition.reserved2 || reserved3 != fontDefinition.reserved3 || charset != fontDefinition.charset
                || pitch != fontDefinition.pitch)
        {
            return false;
        }

        else if (faceName != fontDefinition.faceName && (faceName == null || fontDefinition.faceName == null || faceName.equals(fontDefinition.faceName) == false))
        {
            return false;
        }

        else if (faceBytes != fontDefinition.faceBytes && (faceBytes == null || fontDefinition.faceBytes == null || faceBytes.length != fontDefinition.faceBytes.length))
        {
            return false;
        }

        if (faceBytes != null && fontDefinition.faceBytes != null)
        {
            for (int j = 0; j < faceBytes.length; j++)
            {
                if (faceBytes[j] != fontDefinition.faceBytes[j])
                {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public int hashCode() {

        int value = size;

        value = 11 * value + width;
        value = 13 * value + height;
        value = 17 * value + baseline;
        value = 19 * value + weight;
        value = 23 * value + italic;
        value = 29 * value + underline;
        value = 31 * value + strikeout;
        value = 39 * value + reserved1;
        value = 41 * value + reserved2;
        value = 43 * value + reserved3;
        value = 53 * value + charset;
        value = 11 * value + pitch;
        // A null faceName leaves the hash unchanged, so it matches the null check in equals.
        value = faceName == null ? value : 11 * value + faceName.hashCode();

        if (faceBytes == null)
        {
            return value;
        }

        // Folding in every raw byte keeps the hash consistent with the element-wise comparison in
        // equals.
        for (int i = 0; i < faceBytes.length; i++)
        {
            value = 31 * value + faceBytes[i];
        }

        return value;
    }
}
