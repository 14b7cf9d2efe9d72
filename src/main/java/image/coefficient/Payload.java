/*
 * The wavelet-coded image of a page layer (a BG44 or FG44 chunk, and the further chunks that
 * refine it). readFrom decodes one chunk: its serial number and slice count and, on the first
 * chunk, the version, the size and the chroma delay, which set up one coefficient plane for
 * luminance and, for colour images, two for chroma. The slices are then read through the ZP coder,
 * each one handing the next band of every plane to its CoefficientDecoder (chroma joins once the
 * delay has passed). encodeBlocks rebuilds the planes at a reduced size and converts them to RGB
 * into a GammaFilter. Decoding a slice needs the ZP coder's adaptive state tables, which did not
 * come with this code base (see bytes.decode.CodePageEncoding), so it fails there.
 */
package image.coefficient;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import bytes.decode.CodePageEncoding;
import image.filter.Bounds;
import image.filter.GammaFilter;
import psd.error.FormatException;

public final class Payload {
    private FontSet luminance;
    private FontSet blueChroma;
    private FontSet redChroma;
    private CoefficientDecoder luminanceDecoder;
    private CoefficientDecoder blueDecoder;
    private CoefficientDecoder redDecoder;
    /**
     * Slices decoded before the chroma planes start; -1 for a grey image.
     */
    private int chromaDelay;
    /**
     * Serial number the next chunk must carry.
     */
    private int serial;
    /**
     * Slices decoded so far over all chunks.
     */
    private int slice;
    private int width;
    private int height;

    public Payload() {
    }

    /**
     * Decodes one chunk into this image. Chunks must come in order, starting with serial 0.
     */
    public void readFrom(BinaryReader reader) {
        int chunkSerial = reader.readByte() & 0xff;
        int slices = reader.readByte() & 0xff;
        if (chunkSerial != this.serial) {
            throw new FormatException("Wavelet image chunk " + chunkSerial + " where " + this.serial + " was expected");
        }
        if (chunkSerial == 0) {
            readHeader(reader);
        }
        int last = this.slice + slices;
        CodePageEncoding decoder = new CodePageEncoding().init(reader.getBaseStream());
        int more = 1;
        while (more != 0 && this.slice < last) {
            more = this.luminanceDecoder.decodeBlock(decoder);
            if (this.blueDecoder != null && this.chromaDelay <= this.slice) {
                more |= this.blueDecoder.decodeBlock(decoder);
                more |= this.redDecoder.decodeBlock(decoder);
            }
            this.slice++;
        }
        this.serial++;
    }

    /**
     * Decodes one chunk, as readFrom does.
     */
    public void load(BinaryReader reader) {
        readFrom(reader);
    }

    /**
     * Version (bit 7 of the major byte set for grey), big-endian width and height, and from
     * minor version 2 on a byte whose low 7 bits give the chroma delay.
     */
    private void readHeader(BinaryReader reader) {
        int major = reader.readByte() & 0xff;
        int minor = reader.readByte() & 0xff;
        if ((major & 0x7f) != 1 || minor > 2) {
            throw new FormatException("Unsupported wavelet image version " + (major & 0x7f) + "." + minor);
        }
        int w = (reader.readByte() & 0xff) << 8 | reader.readByte() & 0xff;
        int h = (reader.readByte() & 0xff) << 8 | reader.readByte() & 0xff;
        int delay = minor >= 2 ? reader.readByte() & 0x7f : 0;
        this.width = w;
        this.height = h;
        this.chromaDelay = (major & 0x80) != 0 ? -1 : delay;
        this.luminance = new FontSet(w, h);
        this.luminanceDecoder = new CoefficientDecoder().withSource(this.luminance);
        if (this.chromaDelay >= 0) {
            this.blueChroma = new FontSet(w, h);
            this.redChroma = new FontSet(w, h);
            this.blueDecoder = new CoefficientDecoder().withSource(this.blueChroma);
            this.redDecoder = new CoefficientDecoder().withSource(this.redChroma);
        }
    }

    /**
     * Width of the image in pixels; 0 before the first chunk.
     */
    public int getBlockWidth() {
        return this.width;
    }

    /**
     * Height of the image in pixels; 0 before the first chunk.
     */
    public int getBlockHeight() {
        return this.height;
    }

    /**
     * The pixels of region, given in pixels of the image reduced by subsample (1, 2, 4, 8, 16 or
     * 32), written into reuse when one is passed. Null before the first chunk.
     */
    public GammaFilter encodeBlocks(int subsample, Bounds region, GammaFilter reuse) {
        if (this.luminance == null) {
            return null;
        }
        int w = region.getWidth();
        int h = region.getHeight();
        GammaFilter result = (reuse != null ? reuse : new GammaFilter()).resizeAndFill(h, w, null);
        byte[] data = result.getData();
        int pixel = result.getPixelStride();
        int row = result.getRowStride() * pixel;
        this.luminance.image(subsample, region, data, result.getBlueIndex(), row, pixel);
        if (this.blueChroma != null) {
            this.blueChroma.image(subsample, region, data, result.getGreenIndex(), row, pixel);
            this.redChroma.image(subsample, region, data, result.getRedIndex(), row, pixel);
        }
        for (int i = 0, n = w * h * pixel; i < n; i += pixel) {
            int y = data[i + result.getBlueIndex()];
            if (this.blueChroma == null) {
                // grey images are coded inverted
                byte grey = (byte) (127 - y);
                data[i + result.getRedIndex()] = grey;
                data[i + result.getGreenIndex()] = grey;
                data[i + result.getBlueIndex()] = grey;
            } else {
                int cb = data[i + result.getGreenIndex()];
                int cr = data[i + result.getRedIndex()];
                int t1 = cb >> 2;
                int t2 = cr + (cr >> 1);
                int t3 = y + 128 - t1;
                data[i + result.getRedIndex()] = clamp(y + 128 + t2);
                data[i + result.getGreenIndex()] = clamp(t3 - (t2 >> 1));
                data[i + result.getBlueIndex()] = clamp(t3 + (cb << 1));
            }
        }
        return result;
    }

    /**
     * The pixels of the whole image at full size.
     */
    public GammaFilter createGammaFilter() {
        return encodeBlocks(1, new Bounds(0, 0, this.width, this.height), null);
    }

    private static byte clamp(int value) {
        return (byte) Math.max(0, Math.min(255, value));
    }
}
