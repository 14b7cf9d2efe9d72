/*
 * Packs pixels of three interleaved bytes into blocks of horizontalSubsampling by
 * verticalSubsampling pixels. Each pixel's first byte is copied, and the second and third bytes
 * are averaged over the block. getOutputSize gives the per-block stride, which both sizes the
 * output array and matches what subsample writes, so the two must change together.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.pixel;

import app.array2.StringUtils2;
import psd.error.ArgumentNullException;
import app.errors2.SizeException;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;

public class AveragingSubsampler extends SubsamplerBase implements Subsampler {

    public AveragingSubsampler(TiffDirectory options, int width, int height)
        {
        super(options, width, height);
        }

    @Override
    public byte[] subsample(byte[] data)
        {
        // The input holds three bytes per pixel in row-major order; for example, a 4x2 image needs
        // at least 24 bytes.
        int length = this.width * this.height * 3;
        if(data == null)
            throw new ArgumentNullException("data");
        if(data.length < length)
            throw new SizeException(StringUtils2.formatInvariant("Invalid data buffer lenght {0}. Must be at least {1}", data.length, length));

        // Blocks are written in row-major order at a fixed stride; for example, 2x2 factors give 6
        // bytes per block: four first bytes, then two averages.
        byte[] buffer = new byte[this.getOutputSize() * this.blockColumns * this.blockRows];
        int target = 0;
        for(int j = 0; j < this.blockRows; ++j)
            {
            for(int i = 0; i < this.blockColumns; ++i)
                {
                int count = 0;
                int cr = 0;
                int cb = 0;
                for(int y = 0; y < this.verticalSubsampling; ++y)
                    {
                    int testY = j * this.verticalSubsampling + y;
                    if(testY >= this.height)
                        {
                        // If a block runs past the bottom edge, the slots for its remaining rows
                        // are skipped and left zero, so the next block still starts at the fixed
                        // stride.
                        target += (this.verticalSubsampling - y) * this.horizontalSubsampling;
                        break;
                        }

                    for(int x = 0; x < this.horizontalSubsampling; ++x)
                        {
                        int testX = i * this.horizontalSubsampling + x;
                        if(testX >= this.width)
                            {
                            target += this.horizontalSubsampling - x;
                            break;
                            }

                        int pos = testY * this.width + testX;
                        pos *= 3;
                        buffer[target++] = data[pos];
                        // The bytes are read as unsigned values from 0 to 255 and summed in an
                        // int.
                        cr += data[pos + 1] & 255;
                        cb += data[pos + 2] & 255;
                        ++count;
                        }
                    }
                if(count != 0)
                    {
                    // Integer division truncates: second bytes of 10, 20, 30 and 41 sum to 101,
                    // which gives 25.
                    buffer[target++] = (byte)(cr / count);
                    buffer[target++] = (byte)(cb / count);
                    }
                else
                    {
                    buffer[target++] = (byte)(cr);
                    buffer[target++] = (byte)(cb);
                    }
                }
            }
        return buffer;
        }


    /**
     * One byte for each pixel in a block, plus the two averaged bytes.
     */
    public int getOutputSize()
        {
        return this.horizontalSubsampling * this.verticalSubsampling + 2;
        }

    }
