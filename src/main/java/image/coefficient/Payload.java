/*
 * Stand-in for the IW44 wavelet image of a DjVu page layer (a BG44 or FG44 chunk, and the chunks
 * that refine it). readFrom and load read the chunk header, which gives the image size on the
 * first chunk, and then stop: the coded slices are ZP-coded, and the ZP coder's adaptive state
 * tables did not come with this code base (see bytes.decode.CodePageEncoding), nor does a served
 * package decode IW44. So reading the slices, and the pixel buffers built from them, fail with
 * UnsupportedOperationException.
 */
package image.coefficient;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import image.filter.Bounds;
import image.filter.GammaFilter;

public final class Payload {
    /** The image is cut into blocks of 32 by 32 coefficients. */
    private static final int BLOCK_SIZE = 32;
    private static final String MISSING = "IW44 decoding is not available: the ZP coder's state tables are missing and no served package decodes IW44.";

    private int width;
    private int height;
    private int chunks;

    public Payload() {
    }

    /**
     * Reads one chunk: its serial number and slice count, then, on the first chunk (serial 0), the
     * version bytes and the big-endian width and height.
     */
    public void readFrom(BinaryReader reader) {
        int serial = reader.readByte() & 0xff;
        reader.readByte();
        if (serial == 0) {
            reader.readByte();
            reader.readByte();
            this.width = (reader.readByte() & 0xff) << 8 | reader.readByte() & 0xff;
            this.height = (reader.readByte() & 0xff) << 8 | reader.readByte() & 0xff;
        } else if (this.chunks == 0) {
            throw new IllegalStateException("The first IW44 chunk is missing.");
        }
        this.chunks++;
        throw new UnsupportedOperationException(MISSING);
    }

    /** Reads one chunk, as readFrom. */
    public void load(BinaryReader reader) {
        readFrom(reader);
    }

    /** Blocks across the image. */
    public int getBlockWidth() {
        return (this.width + BLOCK_SIZE - 1) / BLOCK_SIZE;
    }

    /** Blocks down the image. */
    public int getBlockHeight() {
        return (this.height + BLOCK_SIZE - 1) / BLOCK_SIZE;
    }

    /** The pixels of the given blocks at 1/subsample scale. */
    public GammaFilter encodeBlocks(int subsample, Bounds blocks, GammaFilter reuse) {
        throw new UnsupportedOperationException(MISSING);
    }

    /** The pixels of the whole image. */
    public GammaFilter createGammaFilter() {
        throw new UnsupportedOperationException(MISSING);
    }
}
