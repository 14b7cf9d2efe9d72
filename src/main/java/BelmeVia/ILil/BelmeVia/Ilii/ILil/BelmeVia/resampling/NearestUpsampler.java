/*
 * Doubles each row horizontally by writing each of its first width/2 samples twice. Input and
 * output share the row stride width. For example, a row starting 7, 9 becomes 7, 7, 9, 9. With an
 * odd width, the final output byte of each row stays zero.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.resampling;

import app.jpeg.segment.FrameComponent;

final class NearestUpsampler implements ByteUpsampler {
    public NearestUpsampler(FrameComponent component, int componentIndex) {}

    @Override
    public final byte[] apply(byte[] samples, int width, int height) {
        byte[] output = new byte[ width * height ];
        for ( int row = 0; row < height; row++ ) {
            int rowOffset = width * row;
            for ( int x = 0, k = 0; k < width >> 1; k++, x += 2 ) {
                byte temp = samples[ rowOffset + k ];
                output[ rowOffset + x ] = temp;
                output[ rowOffset + x + 1 ] = temp;
            }
        }

        return output;
    }
}
