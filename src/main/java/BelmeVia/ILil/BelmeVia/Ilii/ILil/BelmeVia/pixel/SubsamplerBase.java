/*
 * Holds the geometry every subsampler shares: image size, the two subsampling factors read from
 * the TIFF directory, the extra-channel count, and the number of blocks across and down. The
 * constructor validates the directory before any subclass work runs. The two factory methods
 * choose a concrete class from the photometric interpretation, the compression and the
 * extra-channel count. replicate and downsample convert between one byte per pixel and one byte
 * per block on the same block grid.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.pixel;

import app.array2.StringUtils2;
import psd.error.ArgumentNullException;
import app.arrays.TypeUtil;
import app.errors2.SizeException;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import app.tiff.value.UshortArrayValue;

public class SubsamplerBase {
    /**
     * Image size in pixels, either passed in or read from the directory.
     */
    protected final int width;
    protected final int height;
    /**
     * Block width and height in pixels; both are at least 1 once the constructor returns.
     */
    protected final int horizontalSubsampling;
    protected final int verticalSubsampling;
    /**
     * The number of ExtraSamples values; each adds one byte per pixel, or one plane per block, in
     * the subclasses.
     */
    protected final int extraChannels;
    /**
     * The number of blocks across and down the image.
     */
    protected final int blockColumns;
    protected final int blockRows;

    public SubsamplerBase(TiffDirectory options)
        {
        // The directory's width and length are narrowed to int.
        this(options, (int)options.getImageWidth(), (int)options.getImageLength());
        }

    public SubsamplerBase(TiffDirectory options, int width, int height)
        {
        if(options == null)
            throw new ArgumentNullException("options");

        // photometric 6 = YCbCr, 8 = CIE L*a*b*
        if((options.getPhotometricInterpretation() != 6) && (options.getPhotometricInterpretation() != 8))
            throw new SizeException("Invalid photometric. The subsampling are supported only for YCbCr and CEI L*a*b color spaces.");

        this.width = width;
        this.height = height;
        // The factors are taken as unsigned 16-bit values, so they range from 0 to 65535 before
        // the zero check.
        this.horizontalSubsampling = options.getYCbCrSubsampling()[0] & 65535;
        this.verticalSubsampling = 65535 & options.getYCbCrSubsampling()[1];

        if((this.horizontalSubsampling == 0) || (this.verticalSubsampling == 0))
            throw new SizeException(StringUtils2.formatInvariant("Invalid YCbCrSubsampling={0},{1}. The subsampling factors must be positive.", this.horizontalSubsampling, this.verticalSubsampling));

        // Each dimension must divide evenly by its factor; for example, width 10 with factor 4 is
        // rejected.
        if((width % this.horizontalSubsampling) != 0)
            throw new SizeException(StringUtils2.formatInvariant("Invalid image width={0}. The image width must be integer multiples of YCbCrSubsampleHoriz={1} factor.", width, this.horizontalSubsampling));
        if((height % this.verticalSubsampling) != 0)
            throw new SizeException(StringUtils2.formatInvariant("Invalid image height={0}. The image height must be integer multiples of YCbCrSubsampleVert={1} factor.", height, this.verticalSubsampling));

        this.extraChannels = countExtraChannels(options);
        // Rounded-up division: width 10 with factor 2 gives (10 + 1) / 2 = 5 blocks.
        this.blockColumns = (width + this.horizontalSubsampling - 1) / this.horizontalSubsampling;
        this.blockRows = (height + this.verticalSubsampling - 1) / this.verticalSubsampling;
        }

    // subsampling applies only to YCbCr data that is not JPEG (7) or old-style JPEG (6) compressed
    public static SizedSubsampler createSized(TiffDirectory options, int width, int height)
        {
        // When the data does need block handling, ReplicatingSubsampler covers data with extra
        // channels and a PixelBufferConverter is built for the rest. The branches mirror
        // createSubsampler, and ReplicatingSubsampler reads back the layout that
        // ChromaAveragingSubsampler writes.
        return options.getPhotometricInterpretation() != 6 || options.getCompression() == 7 || options.getCompression() == 6 ? new PassthroughSubsampler(options) : (countExtraChannels(options) > 0 ? new ReplicatingSubsampler(options, width, height) : new PixelBufferConverter(options, width, height));

        }

    public static Subsampler createSubsampler(TiffDirectory options, int width, int height)
        {
        // Returns NoopSubsampler for non-YCbCr or JPEG-compressed data, ChromaAveragingSubsampler
        // when ExtraSamples is present, and AveragingSubsampler otherwise. All three run the base
        // validation, so bad factors or photometric values throw here.
        return options.getPhotometricInterpretation() != 6 || options.getCompression() == 7 || options.getCompression() == 6 ? new NoopSubsampler(options) : (countExtraChannels(options) > 0 ? new ChromaAveragingSubsampler(options, width, height) : new AveragingSubsampler(options, width, height));
        }

    public static int countExtraChannels(TiffDirectory options)
        {
        // 338: TIFF ExtraSamples tag
        UshortArrayValue array = TypeUtil.applyStyleName(options.getEntry(338), UshortArrayValue.class);
        // A null result counts as zero extra channels.
        if(array == null) return 0;
        int[] data = array.getShortValues();
        return data != null ? data.length : 0;
        }

    public int getBlockCount()
        {
        return this.blockColumns * this.blockRows;
        }

    /**
     * Expands one byte per block into a width-by-height plane, copying each block's byte into all
     * of its pixels. For example, a 4x2 image with 2x2 factors reads 2 bytes: data[0] fills
     * columns 0 and 1, and data[1] fills columns 2 and 3.
     */
    public byte[] replicate(byte[] data)
        {
        int length = this.blockColumns * this.blockRows;
        if(data == null)
            throw new ArgumentNullException("data");
        if(data.length < length)
            throw new SizeException(StringUtils2.formatInvariant("Invalid data buffer lenght {0}. Must be at least {1}", data.length, length));

        byte[] target = new byte[this.width * this.height];
        int source = 0;
        for(int j = 0; j < this.blockRows; ++j)
            {
            for(int i = 0; i < this.blockColumns; ++i)
                {
                byte cb = data[source];
                for(int y = 0; y < this.verticalSubsampling; ++y)
                    {
                    for(int x = 0; x < this.horizontalSubsampling; ++x)
                        {
                        int testX = i * this.horizontalSubsampling + x;
                        int testY = j * this.verticalSubsampling + y;
                        int pos = testY * this.width + testX;
                        target[pos] = cb;
                        }
                    }
                ++source;
                }
            }
        return target;
        }

    /**
     * Averages a plane of one byte per pixel into one unsigned byte per block, in the same block
     * order that replicate reads. For example, block values 0, 1, 2 and 4 give 7 / 4 = 1.
     */
    public byte[] downsample(byte[] data)
        {
        int length = this.width * this.height;
        if(data == null)
            throw new ArgumentNullException("data");
        if(data.length < length)
            throw new SizeException(StringUtils2.formatInvariant("Invalid data buffer lenght {0}. Must be at least {1}", data.length, length));

        byte[] buffer = new byte[this.blockColumns * this.blockRows];
        int target = 0;
        for(int j = 0; j < this.blockRows; ++j)
            {
            for(int i = 0; i < this.blockColumns; ++i)
                {
                short count = 0;
                short cb = 0;
                for(int y = 0; y < this.verticalSubsampling; ++y)
                    {
                    for(int x = 0; x < this.horizontalSubsampling; ++x)
                        {
                        int testX = i * this.horizontalSubsampling + x;
                        int testY = j * this.verticalSubsampling + y;
                        int pos = testY * this.width + testX;
                        // Bytes are read as unsigned before they are summed.
                        cb += (data[pos] & 255);
                        ++count;
                        }
                    }
                if(count == 0)
                    count = 1;

                buffer[target++] = (byte)(cb / count);
                }
            }
        return buffer;
        }
    }
