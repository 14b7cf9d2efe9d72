/*
 * Expands blocks of subsampled pixel data into an interleaved buffer of three bytes per pixel.
 * Each input block holds horizontalSubsampling × verticalSubsampling luma bytes followed by one
 * blue and one red chroma byte. Every pixel of a block receives its own luma byte and the block's
 * two shared chroma bytes. The dimensions and block counts come from the inherited base.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.pixel;

import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;

final class PixelBufferConverter extends SubsamplerBase
        implements SizedSubsampler {
    public PixelBufferConverter(TiffDirectory j, int h, int v) {
        super(j, h, v);
    }

    @Override
    public final byte[] subsample(byte[] input) {
        // Each block holds its luma samples followed by one blue and one red chroma byte
        int blueChroma = horizontalSubsampling * verticalSubsampling;
        int redChroma = blueChroma + 1;
        int sourceIndex = 0;
        // The output holds three bytes per pixel (luma, blue, red) for width × height pixels.
        byte[] output = new byte[3 * width * height];
        for (int y = 0; y < blockRows; ++y) {
            for (int x = 0; x < blockColumns; ++x) {
                byte blue = input[sourceIndex + blueChroma];
                byte red = input[sourceIndex + redChroma];
                for (int by = 0; by < verticalSubsampling; ++by) {
                    int py = y * verticalSubsampling + by;
                    for (int bx = 0; bx < horizontalSubsampling; ++bx) {
                        int px = x * horizontalSubsampling + bx;
                        // For 2×2 subsampling, block x=1, y=0 with bx=0, by=1 gives px=2 and py=1,
                        // so the pixel starts at 3*(width+2).
                        int targetIndex = 3 * (py * width + px);
                        output[targetIndex] = input[sourceIndex++];
                        output[targetIndex + 1] = blue;
                        output[targetIndex + 2] = red;
                    }
                }
                // The inner loops have already consumed all luma bytes of the block, so skipping
                // the two chroma bytes leaves sourceIndex at the start of the next block.
                sourceIndex += 2;
            }
        }
        return output;
    }

    @Override
    public final int getOutputSize() {
        // One input block is its luma samples plus two chroma bytes, so 2×2 subsampling gives 6
        // bytes.
        return horizontalSubsampling * verticalSubsampling + 2;
    }

    @Override
    public final long getTotalSize() {
        // Total input bytes: the block count times the bytes per block.
        return blockColumns * blockRows * getOutputSize();
    }
}
