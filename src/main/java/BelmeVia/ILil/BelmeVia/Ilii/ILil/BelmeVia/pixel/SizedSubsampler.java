/*
 * Block conversion that also reports per-unit and total byte sizes.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.pixel;

public interface SizedSubsampler {

    byte[] subsample(byte[] data);

    int getOutputSize();

    long getTotalSize();

    }
