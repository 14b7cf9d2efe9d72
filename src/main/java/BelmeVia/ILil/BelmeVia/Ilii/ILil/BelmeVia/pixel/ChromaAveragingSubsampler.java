/*
 * Packs pixels made of three bytes plus one byte per extra channel into blocks of
 * horizontalSubsampling by verticalSubsampling pixels. Each block is written as a plane of first
 * bytes, then the averaged second and third bytes, then one plane per extra channel, which is the
 * layout ReplicatingSubsampler reads back. The first pass averages only pixels inside the image.
 * The second pass copies the per-pixel bytes, clamping coordinates to the last row and column.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.pixel;

import app.array2.StringUtils2;
import psd.error.ArgumentNullException;
import app.errors2.SizeException;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;

final class ChromaAveragingSubsampler extends SubsamplerBase implements Subsampler {

    public ChromaAveragingSubsampler(TiffDirectory options, int width, int height)
        {
        super(options, width, height);
        }

    @Override
    public final byte[] subsample(byte[] data)
        {
        int per_pixel = 3 + this.extraChannels;
        // With one extra channel, a 4x2 image needs 4 * 2 * 4 = 32 bytes.
        int length = this.width * this.height * per_pixel;
        // The number of pixels in one block, which is also the stride between the planes inside an
        // output block.
        int plane_size = this.horizontalSubsampling * this.verticalSubsampling;
        if(data == null)
            throw new ArgumentNullException("data");
        if(data.length < length)
            throw new SizeException(StringUtils2.formatInvariant("Invalid data buffer lenght {0}. Must be at least {1}", data.length, length));

        byte[] buffer = new byte[this.getOutputSize() * this.blockColumns * this.blockRows];
        int target = 0;
        for(int j = 0; j < this.blockRows; ++j)
            {
            for(int i = 0; i < this.blockColumns; ++i)
                {
                short count = 0;
                short cr = 0;
                short cb = 0;
                for(int y = 0; y < this.verticalSubsampling; ++y)
                    {
                    for(int x = 0; x < this.horizontalSubsampling; ++x)
                        {
                        int testX = i * this.horizontalSubsampling + x;
                        int testY = j * this.verticalSubsampling + y;
                        // Pixels outside the image are left out of both the sum and the count.
                        if((testY >= this.height) || (testX >= this.width))
                            continue;

                        ++count;
                        int pos = testY * this.width + testX;
                        pos *= per_pixel;
                        cr += (data[pos + 1] & 255);
                        cb += (data[pos + 2] & 255);
                        }
                    }
                // Keeps the divisor nonzero when no pixel of the block lies inside the image.
                if(count == 0)
                    count = 1;

                byte crf = (byte)(cr / count);
                byte cbf = (byte)(cb / count);
                for(int y = 0; y < this.verticalSubsampling; ++y)
                    {
                    // Clamping repeats the last row or column, so every slot in the block's planes
                    // receives a value.
                    int testY = Math.min(j * this.verticalSubsampling + y, this.height - 1);
                    for(int x = 0; x < this.horizontalSubsampling; ++x)
                        {
                        int testX = Math.min(i * this.horizontalSubsampling + x, this.width - 1);
                        int pos = testY * this.width + testX;
                        pos *= per_pixel;
                        buffer[target] = data[pos];
                        // extra channel planes follow the luma plane and the two chroma bytes
                        for(int e = 0; e < this.extraChannels; ++e)
                            buffer[target + 2 + (e + 1) * plane_size] = data[pos + 3 + e];
                        ++target;
                        }
                    }
                buffer[target++] = crf;
                buffer[target++] = cbf;
                // Steps over the extra-channel planes already filled through the offset above,
                // landing on the start of the next block.
                target += this.extraChannels * plane_size;
                }
            }
        return buffer;
        }

    public final int getOutputSize()
        {
        // For example, 2x2 factors with one extra channel give 4 * 2 + 2 = 10 bytes per block.
        return this.horizontalSubsampling * this.verticalSubsampling * (1 + this.extraChannels) + 2;
        }
    }
