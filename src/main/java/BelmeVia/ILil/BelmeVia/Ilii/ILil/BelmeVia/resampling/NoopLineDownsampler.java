/*
 * Leaves the line untouched; every argument is ignored.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.resampling;

public class NoopLineDownsampler implements ShortLineDownsampler {
    @Override
    public final void downsample(short[] line, int cursor, int size, int blockSize) {
    }
}
