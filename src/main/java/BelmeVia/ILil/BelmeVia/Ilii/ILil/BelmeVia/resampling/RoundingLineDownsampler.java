/*
 * Works in place, one block of blockSize shorts at a time from cursor. It packs the average of
 * each adjacent pair into the block's first half. Trailing elements beyond a whole number of
 * blocks are left untouched.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.resampling;

public class RoundingLineDownsampler implements ShortLineDownsampler {
    @Override
    public final void downsample(short[] line, int cursor, int size, int blockSize) {
        // Only whole blocks are processed; for example, size 10 with blockSize 4 handles 2 blocks.
        int limit = size / blockSize;
        int halfBlockSize = blockSize >> 1;
        for ( int count = 0; count < limit; count++ ) {
        {
            // rounding bias alternates between neighbouring pairs
            int bias = 0;
            for ( int x = 0, k = 0; k < halfBlockSize; k++, x += 2 ) {
                // Writes at k never overtake reads at 2k, so unread inputs are not overwritten.
                // Bias 0, then 1, means the pairs 3+4 and 3+4 give 3, then 4.
                line[ cursor + k ] = (short)( line[ cursor + x ] + line[ cursor + x + 1 ] + bias >> 1 );
                bias ^= 1;
            }

            // Each block is packed into its own first half, so the blocks are not compacted
            // together.
            cursor += blockSize;
        }
        }
    }
}
