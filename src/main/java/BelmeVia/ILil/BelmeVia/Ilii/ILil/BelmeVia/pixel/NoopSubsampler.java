/*
 * Returns the same input array unchanged, though the base constructor still validates the
 * photometric value and the subsampling factors against the directory's image size.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.pixel;

import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;

final class NoopSubsampler extends SubsamplerBase implements Subsampler {

    public NoopSubsampler(TiffDirectory options)
        {
        super(options);
        }

    @Override
    public final byte[] subsample(byte[] data)
        {
        return data;
        }

    }
