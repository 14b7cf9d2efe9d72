/*
 * Hands data back untouched and reports an uncompressed size of three bytes per pixel plus one per
 * extra channel.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.pixel;

import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;

final class PassthroughSubsampler extends SubsamplerBase implements SizedSubsampler {
    public PassthroughSubsampler(TiffDirectory options)
        {
        super(options);
        }

    @Override
    public final byte[] subsample(byte[] data)
        {
        return data;
        }

    @Override
    public final int getOutputSize()
        {
        // For example, one extra channel gives 4 bytes per pixel, so a 100x50 image totals 20000
        // bytes.
        return this.extraChannels + 1 + 2;
        }

    @Override
    public final long getTotalSize()
        {
        return this.width * this.height * this.getOutputSize();
        }
    }
