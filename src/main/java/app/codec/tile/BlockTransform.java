/*
 * Applies the PNG row filter to rows of raw pixel bytes and hands the filtered rows on to the next
 * converter. Each filtered row is the filter type byte followed by rowBytes filtered bytes. The
 * filter types are 0 none, 1 sub, 2 up, 3 average and 4 Paeth; any other type picks, row by row,
 * the filter whose output has the smallest sum of absolute byte values. The previous row starts as
 * zeros, so every instance filters its rows on its own.
 */
package app.codec.tile;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import psd.error.NotSupportedException;

public class BlockTransform implements PixelConverter
{
    private final PixelConverter next;
    private final int rowBytes;
    private final int height;
    // Distance in bytes to the corresponding byte of the pixel on the left; at least 1, so
    // depths below 8 bits compare with the previous byte.
    private final int bytesPerPixel;
    private final int filterType;
    private final byte[] prior;

    public BlockTransform(PixelConverter next, int rowBytes, int height, int bytesPerPixel, int filterType)
    {
        this.next = next;
        this.rowBytes = rowBytes;
        this.height = height;
        this.bytesPerPixel = Math.max(1, bytesPerPixel);
        this.filterType = filterType;
        this.prior = new byte[rowBytes];
    }

    /**
     * Filters rowBytes bytes of row starting at offset and returns a new array holding the filter
     * type byte and the filtered bytes. The raw row then becomes the previous row.
     */
    public byte[] transform(byte[] row, int offset)
    {
        byte[] out = new byte[this.rowBytes + 1];
        if (this.filterType >= 0 && this.filterType <= 4) {
            filter(this.filterType, row, offset, out);
        } else {
            // Adaptive: each candidate is tried and the one with the smallest sum is kept.
            byte[] candidate = new byte[this.rowBytes + 1];
            long best = Long.MAX_VALUE;
            for (int type = 0; type <= 4; type++) {
                filter(type, row, offset, candidate);
                long sum = 0;
                for (int i = 1; i < candidate.length; i++) {
                    sum += Math.abs((int) candidate[i]);
                }
                if (sum < best) {
                    best = sum;
                    System.arraycopy(candidate, 0, out, 0, candidate.length);
                }
            }
        }
        System.arraycopy(row, offset, this.prior, 0, this.rowBytes);
        return out;
    }

    private void filter(int type, byte[] row, int offset, byte[] out)
    {
        out[0] = (byte) type;
        int bpp = this.bytesPerPixel;
        for (int i = 0; i < this.rowBytes; i++) {
            int raw = row[offset + i] & 255;
            int left = i >= bpp ? row[offset + i - bpp] & 255 : 0;
            int up = this.prior[i] & 255;
            int upLeft = i >= bpp ? this.prior[i - bpp] & 255 : 0;
            int predictor;
            switch (type) {
                case 1:
                    predictor = left;
                    break;
                case 2:
                    predictor = up;
                    break;
                case 3:
                    predictor = (left + up) >> 1;
                    break;
                case 4:
                    predictor = paeth(left, up, upLeft);
                    break;
                default:
                    predictor = 0;
                    break;
            }
            out[i + 1] = (byte) (raw - predictor);
        }
    }

    // The neighbour closest to left + up - upLeft, ties going to left, then up.
    private static int paeth(int left, int up, int upLeft)
    {
        int p = left + up - upLeft;
        int pa = Math.abs(p - left);
        int pb = Math.abs(p - up);
        int pc = Math.abs(p - upLeft);
        if (pa <= pb && pa <= pc) {
            return left;
        }
        return pb <= pc ? up : upLeft;
    }

    @Override
    public void convert(Rect2 bounds, byte[] data, Point2 scanlineBytes, Point2 bitsPerSample, ImageState scanline)
    {
        throw new NotSupportedException();
    }

    /**
     * Filters height rows of rowBytes bytes each from data and passes them on in one call.
     */
    @Override
    public void convertUnpalettized(Rect2 bounds, byte[] data, Point2 scanlineBytes, Point2 bitsPerSample)
    {
        byte[] filtered = new byte[this.height * (this.rowBytes + 1)];
        for (int y = 0; y < this.height; y++) {
            byte[] row = transform(data, y * this.rowBytes);
            System.arraycopy(row, 0, filtered, y * row.length, row.length);
        }
        this.next.convertUnpalettized(bounds, filtered, scanlineBytes, bitsPerSample);
    }
}
