/*
 * Doubles the horizontal resolution of each row by triangle interpolation. It reads the first
 * width/2 samples of a row, which uses a row stride of width, and writes width outputs. Each
 * sample produces two outputs weighted 3:1 toward itself and its left or right neighbour. The edge
 * samples are copied unchanged at both ends of the row. For example, if the first sample is 100
 * and the next is 60, the second output is (300+60+2)>>2 = 90.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.resampling;

import css.values.Contracts;
import app.jpeg.segment.FrameComponent;

final class FancyUpsampler implements ByteUpsampler {
    public FancyUpsampler(FrameComponent component, int componentIndex, int scaleVertical) {
    }

    @Override
    public final byte[] apply(byte[] samples, int width, int height) {
        int size = width * height;
        // Asserts that samples holds exactly width*height entries, so input and output share the
        // same row stride.
        Contracts.assertDebugFlag( size == samples.length );

        // Half of the original width
        int halfWidth = width >> 1;

        // Output has the same dimensions as the input, and the upsampled row fills the full width.
        byte[] output = new byte[ width * height ];
        for ( int row = 0; row < height; row++ ) {
        // Write upsampled blocks
        for ( int k = 0; k < 2; k++ ) {
            // The second pass writes the following row from its own samples, except on the last
            // row, where both passes write that same row.
            int rowStart = k == 0 || row == height - 1
                ? width * row 
                : width * (row + 1); 
            int inIndex = rowStart + 1;
            int first = samples[ rowStart ] & 0xFF;
            output[ rowStart ] = (byte) first;

            int outIndex = inIndex + 1;
            // The second output leans 3:1 toward the first sample, with a rounding bias of 2.
            output[ inIndex ] = (byte)( first * 3 + 
                (samples[ inIndex ] & 0xFF) + 2 >> 2 ); 

            // 3:1 weighted interpolation with the neighbouring samples
            for ( int c = 0; c < halfWidth - 2; c++ ) {
                int temp = (samples[ inIndex ] & 0xFF) * 3;

                output[ outIndex++ ] = (byte)(
                    (samples[ inIndex - 1 ] & 0xFF) + temp + 1 >> 2 );
                output[ outIndex++ ] = (byte)( temp + 
                        (samples[ inIndex + 1 ] & 0xFF) + 2 >> 2 );
                inIndex++;
            }
            
            // After the loop, inIndex is at the last of the halfWidth input samples in the row.
            int last = samples[ inIndex ] & 0xFF;
            inIndex--;
            // The second-to-last output leans 3:1 toward the last sample, with a rounding bias of
            // 1.
            output[ outIndex ] = (byte)( 
                last * 3 + 
                    (samples[ inIndex ] & 0xFF) + 1 >> 2 ); 

            // The last input sample is copied unchanged into the row's final output position.
            output[ outIndex + 1 ] = (byte) last;
        }
        }

        return output;
    }
}
