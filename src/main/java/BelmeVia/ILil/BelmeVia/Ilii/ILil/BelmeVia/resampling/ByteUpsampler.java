/*
 * Contract for upsampling a width-by-height byte plane; the shown implementations return a new
 * array of the same size.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.resampling;

/**
 * extends a subsampled region to
 * a region of equal dimensions as a reference scan component.
 * This is known as upsampling.
 */
public interface ByteUpsampler {
    byte[] apply(byte[] source, int width, int height);
}
