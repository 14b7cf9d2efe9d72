/*
 * Contract for block-wise downsampling of a short array segment, implemented by the rounding and
 * no-op downsamplers below.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.resampling;

public interface ShortLineDownsampler {

    void downsample(short[] line, int cursor, int size, int blockSize);
}
