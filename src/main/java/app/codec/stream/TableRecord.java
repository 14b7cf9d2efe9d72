/*
 * Reads one table directory record (a four-character tag, checksum, offset and length) and
 * computes a 32-bit checksum over raw bytes.
 */
package app.codec.stream;

import app.array2.StringUtils2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;

public class TableRecord
{
    public String tag;
    public int checksum;
    public int offset;
    int length;

    public TableRecord(BinaryReader binaryReader)
    {
        this.tag = StringUtils2.fromChars(binaryReader.readChars(4));
        this.checksum = binaryReader.readInt();
        this.offset = binaryReader.readInt();
        this.length = binaryReader.readInt();
    }

    /**
     * Sums data as 32-bit words with the first byte most significant and lets the int wrap on
     * overflow; for example, bytes 00 00 01 02 add 258. Leftover bytes are packed from the top
     * byte down into one more word, which is added at the end.
     */
    public static int calcChecksum(byte[] data, int offset, int length)
    {
        int sum = 0;
        int nLongs = length / 4;
        int pos = 0;
        while ((pos < nLongs))
        {
            int b3 = data[offset++] & 255;
            int b2 = data[offset++] & 255;
            int b1 = data[offset++] & 255;
            int b0 = data[offset++] & 255;

            sum += b3 << 24 | b2 << 16 | b1 << 8 | b0;
            ++pos;
        }

        int byteCount = 0;
        int shift = 24;
        while ((shift > 24 - 8 * (length % 4)))
        {
            byteCount |= (data[offset++] & 255) << shift;
            shift -= 8;
        }

        return sum + byteCount;
    }

}
