/*
 * Single-operation contract that turns one byte buffer into another.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.pixel;

public interface Subsampler {

    byte[] subsample(byte[] data);

    }
