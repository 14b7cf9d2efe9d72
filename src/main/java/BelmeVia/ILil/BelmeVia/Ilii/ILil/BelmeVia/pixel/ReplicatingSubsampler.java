/*
 * Reverses the block layout written by ChromaAveragingSubsampler. Each input block holds a plane
 * of first bytes, two shared bytes, then one plane per extra channel. The output is row-major
 * interleaved pixels of three bytes plus one per extra channel, and the block's two shared bytes
 * are copied into every one of its pixels.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.pixel;

import app.array2.StringUtils2;
import psd.error.ArgumentNullException;
import app.errors2.SizeException;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;

final class ReplicatingSubsampler extends SubsamplerBase implements SizedSubsampler {

    public ReplicatingSubsampler(TiffDirectory options, int width, int height)
        {
        super(options, width, height);
        }

    @Override
    public final byte[] subsample(byte[] data)
        {
        int per_pixel = 3 + this.extraChannels;
        int plane_size = this.horizontalSubsampling * this.verticalSubsampling;
        // The input must hold every block at getOutputSize bytes each.
        long length = this.getTotalSize();
        if(data == null)
            throw new ArgumentNullException("data");
        if(data.length < length)
            throw new SizeException(StringUtils2.formatInvariant("Invalid data buffer lenght {0}. Must be at least {1}", data.length, length));

        byte[] buffer = new byte[this.width * per_pixel * this.height];
        // Within a block, the two shared bytes sit directly after the plane_size first bytes.
        int chroma = plane_size + 1;
        int source = 0;
        for(int j = 0; j < this.blockRows; ++j)
            {
            for(int i = 0; i < this.blockColumns; ++i)
                {
                byte cr = data[source + plane_size];
                byte cb = data[source + chroma];
                for(int y = 0; y < this.verticalSubsampling; ++y)
                    {
                    for(int x = 0; x < this.horizontalSubsampling; ++x)
                        {
                        int testX = i * this.horizontalSubsampling + x;
                        int testY = j * this.verticalSubsampling + y;
                        int pos = testY * this.width + testX;
                        pos *= per_pixel;
                        buffer[pos] = data[source];
                        buffer[pos + 1] = cr;
                        buffer[pos + 2] = cb;
                        // extra channel planes follow the luma plane and the two chroma bytes
                        for(int e = 0; e < this.extraChannels; ++e)
                            buffer[pos + 3 + e] = data[source + (e + 1) * plane_size + 2];

                        ++source;
                        }
                    }
                // By this point source has advanced plane_size within the block, so this skips the
                // two shared bytes and the extra planes; for example, 2x2 with one extra channel
                // moves 4 + 4 + 2 = 10 bytes per block.
                source += this.extraChannels * plane_size + 2;
                }
            }
        return buffer;
        }


    @Override
    public final int getOutputSize()
        {
        return this.horizontalSubsampling * this.verticalSubsampling * (this.extraChannels + 1) + 2;
        }

    @Override
    public final long getTotalSize()
        {
        // For example, a 4x4 image with 2x2 factors and no extra channels has 4 blocks of 6 bytes,
        // 24 bytes in all.
        return this.blockColumns * this.blockRows * this.getOutputSize();
        }

    }
