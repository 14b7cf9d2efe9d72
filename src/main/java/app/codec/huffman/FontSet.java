/*
 * The lossless (VP8L) encoder of one image. It holds the pixels, which the transforms rewrite in
 * place, the BitWriter that every part writes to, and the hash chain and token stream that each
 * entropy-coded image reuses. encode writes the VP8L header (signature byte, 14-bit width and
 * height less one, the alpha hint and a 3-bit version 0), then the transforms MacroblockInfo.analyze
 * picks (subtract green, the spatial predictor and the colour transform, each through
 * ImageEncoder), the end-of-transforms bit, a 0 bit for no colour cache, and the transformed
 * image through HuffmanEncoder. It returns the VP8L payload, without a RIFF chunk header.
 */
package app.codec.huffman;

public class FontSet {
    private final int[] pixels;
    private final int width;
    private final int height;
    private final int quality;
    private final BitWriter bitWriter;
    private final HashChain hashChain;
    /**
     * The token stream shared by every image this encoder codes; BackwardRefs.create refills
     * slot 0.
     */
    final BackwardRefs[] encodeContext = new BackwardRefs[1];
    private final int transformBits;

    /**
     * Creates an encoder for width × height ARGB pixels, row by row; the array is copied. quality
     * runs from 0 to 100: higher values search longer and use smaller transform tiles.
     */
    public FontSet(int[] argb, int width, int height, int quality) {
        this.width = width;
        this.height = height;
        this.quality = Math.max(0, Math.min(100, quality));
        this.pixels = new int[width * height];
        System.arraycopy(argb, 0, this.pixels, 0, this.pixels.length);
        // Room for four bytes a pixel, the most an unfavourable image takes, since the writer
        // grows in small steps.
        this.bitWriter = new BitWriter((int) Math.min(Integer.MAX_VALUE - 8, 4L * width * height + 1024));
        this.hashChain = new HashChain(width * height);
        this.transformBits = this.quality > 75 ? 3 : this.quality > 25 ? 4 : 5;
    }

    final BitWriter getBitWriter() {
        return bitWriter;
    }

    final int[] getPixels() {
        return pixels;
    }

    final int getTransformBits() {
        return transformBits;
    }

    final HashChain getEncodeConfig() {
        return hashChain;
    }

    final int getWidth() {
        return width;
    }

    final int getHeight() {
        return height;
    }

    /** Encodes the image and returns the VP8L bitstream. */
    public byte[] encode() {
        if (width < 1 || height < 1 || width > 16384 || height > 16384) {
            throw new IllegalArgumentException("Image size " + width + "x" + height + " is outside 1..16384");
        }
        boolean hasAlpha = false;
        for (int pixel : pixels) {
            if (pixel >>> 24 != 255) {
                hasAlpha = true;
                break;
            }
        }
        bitWriter.writeBits(0x2f, 8);
        bitWriter.writeBits(width - 1, 14);
        bitWriter.writeBits(height - 1, 14);
        bitWriter.writeBits(hasAlpha ? 1 : 0, 1);
        bitWriter.writeBits(0, 3);

        // Modes: 0 direct, 1 spatial, 2 subtract green, 3 both; redAndBlueZero[0] is 1 when the
        // chosen residuals have no red or blue left, so the colour transform would gain nothing.
        int[] mode = {0};
        int[] redAndBlueZero = {0};
        MacroblockInfo.analyze(width, height, pixels, false, mode, redAndBlueZero);
        boolean subtractGreen = mode[0] == 2 || mode[0] == 3;
        boolean spatial = mode[0] == 1 || mode[0] == 3;
        int tileSize = 1 << transformBits;
        int tiles = PrefixCodes.ceilDivPow2(width, transformBits) * PrefixCodes.ceilDivPow2(height, transformBits);
        ImageEncoder transforms = new ImageEncoder(tiles, (long) width * (tileSize + 1), this);
        if (subtractGreen) {
            transforms.encodeLevels();
        }
        if (spatial) {
            transforms.encodeIntraModes(quality, false);
            if (redAndBlueZero[0] == 0) {
                transforms.encodeImage(width, height, quality);
            }
        }
        bitWriter.writeBits(0, 1);
        bitWriter.writeBits(0, 1);
        HuffmanEncoder.encodeHistogram(pixels, hashChain, encodeContext, width, height, quality, bitWriter);
        return bitWriter.finish();
    }
}
