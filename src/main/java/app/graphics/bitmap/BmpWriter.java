/*
 * Serializes an Android Bitmap as an uncompressed 32-bit BMP: a 14-byte file header, a 40-byte
 * info header, then the pixel rows from bottom to top. Every multi-byte header field goes through
 * BigEndianWriter, whose byte swapping turns DataOutputStream's big-endian output into the
 * little-endian layout BMP needs. Pixels are swapped with FileHeader.swapBytes and then written
 * through a big-endian ByteBuffer, which yields blue, green, red, alpha byte order.
 */
package app.graphics.bitmap;

import android.graphics.Bitmap;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class BmpWriter
{
    private Bitmap bitmap;

    public BmpWriter(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }

    public void writeTo(OutputStream stream) throws IOException
    {
        // 54 is the two header sizes, 14 plus 40; a 2×3 bitmap gives 4·6 + 54 = 78 bytes.
        int fileSize = 4 *  bitmap.getWidth() * bitmap.getHeight() + 54; // assuming 32-bit

        FileHeader header = new FileHeader("BM", fileSize, (short)0, (short)0, 54);
        DataOutputStream ds = new DataOutputStream(stream);
        BigEndianWriter bs = new BigEndianWriter(ds);
        bs.writeString(header.signature);
        bs.writeInt(header.fileSize);
        bs.writeShort(header.reserved1);
        bs.writeShort(header.reserved2);
        bs.writeInt(header.dataOffset);

        // A zero pixel count makes the InfoHeader constructor throw NullPointerException, after
        // the file header has already been written to the stream.
        InfoHeader infoHeader = new InfoHeader(40, new int[] { bitmap.getWidth(), bitmap.getHeight() }, (short)1, (short)32, 0,
                bitmap.getWidth() * bitmap.getHeight(), PIXELS_PER_METER, 0, 0);

        // Failures while writing the info header are printed and passed on to the caller, so no
        // pixel rows follow an incomplete header.
        try {
            bs.writeInt(infoHeader.headerSize);
            bs.writeInt(infoHeader.dimensions[0]);
            bs.writeInt(infoHeader.dimensions[1]);
            bs.writeShort(infoHeader.planes);
            bs.writeShort(infoHeader.bitCount);
            bs.writeInt(infoHeader.compression);
            bs.writeInt(infoHeader.imageSize);
            bs.writeInt(infoHeader.pixelsPerMeter[0]);
            bs.writeInt(infoHeader.pixelsPerMeter[1]);
            bs.writeInt(infoHeader.colorsUsed);
            bs.writeInt(infoHeader.colorsImportant);
        } catch( Exception e ) {
            e.printStackTrace();
            throw e;
        }


        int buffer[] = new int[bitmap.getWidth()];
        // A positive height in the info header means bottom-up rows, so the last bitmap row is
        // written first.
        for( int y = bitmap.getHeight() - 1; y >= 0; y-- )
        {
            bitmap.getPixels(buffer, 0, bitmap.getWidth(), 0, y, bitmap.getWidth(), 1);
            // Example: 0xFF102030 (A=FF, R=10, G=20, B=30) swaps to 0x302010FF, which the
            // big-endian ByteBuffer emits as 30 20 10 FF.
            for( int x = 0; x < buffer.length; x++ )
                buffer[x] = FileHeader.swapBytes(buffer[x]);

            ByteBuffer b = ByteBuffer.allocate(buffer.length * 4);
            b.asIntBuffer().put(buffer);
            bs.writeByteArray(b.array());
        }
    }

    private final static int[] PIXELS_PER_METER = { 2835, 2835 };

    /**
     * The constructor fixes planes 1, bit count 32, compression 0 and both color counts 0 whatever
     * is passed; headerSize keeps its initializer of 40.
     */
    static final class InfoHeader
    {
        public int headerSize = 40;
        public int[] dimensions;
        public short planes;
        public short bitCount;
        public int compression;
        public int imageSize;
        public int[] pixelsPerMeter;
        public int colorsUsed;
        public int colorsImportant;

        public InfoHeader(int headerSize, int[] dimensions, short planes, short bitCount, int compression, int imageSize, int[] pixelsPerMeter, int colorsUsed, int colorsImportant)
        {
            this.dimensions = dimensions;
            this.planes = 1;
            this.bitCount = 32;
            this.compression = 0;
            this.imageSize = imageSize;
            this.pixelsPerMeter = pixelsPerMeter;
            this.colorsImportant = this.colorsUsed = 0;
            if(this.imageSize == 0)
            {
                throw new NullPointerException();
            }
        }
    }

    class FileHeader
    {
        public String signature;
        public int fileSize;
        public short reserved1;
        public short reserved2;
        public int dataOffset;

        public FileHeader(String signature, int fileSize, short reserved1, short reserved2, int dataOffset)
        {
            this.signature = signature;
            this.fileSize = fileSize;
            this.reserved1 = 0;
            this.reserved2 = 0;
            this.dataOffset = 54;
        }

        /**
         * Reverses the four bytes of n, so 0x11223344 becomes 0x44332211.
         */
        public static int swapBytes(int n)
        {
            byte byte1 = (byte)n;
            byte byte2 = (byte)(n >> 8);
            byte byte3 = (byte)(n >> 16);
            byte byte4 = (byte)(n >>> 24);

            byte[] b = new byte[] { byte1, byte2, byte3, byte4 };
            return (b[3] & 0xff) + ((b[2] & 0xff) << 8) + ((b[1] & 0xff) << 16) + ((b[0] & 0xff) << 24);
        }
    }
}
