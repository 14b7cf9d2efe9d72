/*
 * Adds horizontal delta prediction to 16-bit rows in front of a zlib stage wrapped in an
 * EndianReverser. Encoding applies the deltas first, then the inner chain. Decoding runs the inner
 * chain first, then rebuilds samples by running sums, so the two passes mirror each other.
 */
package app.geometry.matrix;

import app.geometry.ByteConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;

public class DeltaPredictorFilter extends RasterFilter
{
    /**
     * Chain built in the constructor; getData returns its output and both filter directions pass
     * through it.
     */
    private final RasterFilter inner;

    public DeltaPredictorFilter(byte[] compressed, Size size)
    {
        super(size.copy(), 16);
        ZlibFilter zlib = new ZlibFilter(compressed, size.copy(), 16);
        this.inner = new EndianReverser(zlib);
    }

    @Override
    public void applyFilter(byte[] data)
    {
        if(data.length == 0) {
            return;
        }

        Size header = this.getHeader();
        int rows = header.getHeight();
        int width = header.getWidth();
        int offset = 0;
        for(int row = 0; row < rows; row = row + 1) {
            // Two bytes per sample, so a 100-pixel row spans 200 bytes.
            int rowBytes = width << 1;
            int nextOffset = offset + rowBytes;
            int[] samples = new int[width];
            for(int col = 0; col < width; col = col + 1) {
                samples[col] = ByteConverter.readUnsignedShort(data, offset + (col << 1));
            }

            // Walks right to left over the original values held in samples, so each difference
            // uses an untouched left neighbour; the first sample is kept. Row 10, 13, 12 becomes
            // 10, 3, 65535, because 12 - 13 wraps modulo 65536.
            for(int col = width - 1; col > 0; col = col - 1) {
                samples[col] = ((samples[col] & 65535) - (samples[col - 1] & 65535)) & 65535;
                ByteConverter.writeUnsignedShort(samples[col], data, offset + (col << 1));
            }

            offset = nextOffset;
        }

        this.inner.applyFilter(data);
    }

    @Override
    public byte[] getData()
    {
        return this.inner.getData();
    }

    @Override
    protected final boolean needsCopy()
    {
        return true;
    }

    @Override
    public void reverseFilter(byte[] data)
    {
        if(data.length == 0) {
            return;
        }

        // Decompression has to finish before the running sums, which need the restored delta
        // bytes.
        this.inner.reverseFilter(data);
        Size header = this.getHeader();
        int rows = header.getHeight();
        int width = header.getWidth();
        int offset = 0;
        for(int row = 0; row < rows; row = row + 1) {
            int rowBytes = width << 1;
            int nextOffset = offset + rowBytes;
            int[] samples = new int[width];
            samples[0] = ByteConverter.readUnsignedShort(data, offset);
            for(int col = 1; col < width; col = col + 1) {
                int position = offset + (col << 1);
                samples[col] = ByteConverter.readUnsignedShort(data, position);
                // Running sum modulo 65536 using the already restored left sample, so 10, 3, 65535
                // gives back 10, 13, 12.
                samples[col] = ((samples[col] & 65535) + (samples[col - 1] & 65535)) & 65535;
                ByteConverter.writeUnsignedShort(samples[col], data, position);
            }

            offset = nextOffset;
        }
    }
}
