/*
 * Repacks one-byte-per-pixel image data into fields of the header's bit depth and hands the packed
 * rows to the next transform. Each sample is rescaled from 0..maxSample to 0..scale and rounded.
 * writeBits accumulates bits in bitBuffer and bitCount and emits whole bytes to output. Each row
 * is padded to a byte boundary. Only the unpalettized path works; convert always throws.
 */
package app.codec.tile;

import app.array2.MathOps;
import app.codec.header.StreamHeader;
import app.file.ByteSink;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import psd.error.NotImplementedException;
import psd.error.SystemException;

public class BlockWriter implements PixelConverter
{
	private final double scale;
	private ByteSink output;
	private StreamHeader header;
	private BlockTransform nextStage;
	private int maxSample = 255;
	private int bitCount;
	private int bitBuffer;

    public BlockWriter(StreamHeader header, BlockTransform nextStage)
    {
        this.header = header;
        this.nextStage = nextStage;

        this.bitCount = 0;
        this.bitBuffer = 0;
        // Largest value that fits in depth bits, e.g. depth 4 gives (1<<4)-1 = 15.
        this.scale = (1 << (header.getDepth() & 0xff)) - 1;

        // mode 3 stores palette indices, so samples are scaled against the palette size
        if (header.getMode() == 3)
        {
            this.maxSample = header.getTable().getEntryCount() - 1;
        }
        else
        {
            this.maxSample = 255;
        }
    }

    /**
     * Pending bits sit left-aligned in a 24-bit window; new bits go right after them, and each
     * full byte is taken from bits 16-23. E.g. with 3 bits pending, 5 more give count 8, so one
     * byte is emitted and count returns to 0. The pending bits plus bitCount must fit in 24.
     */
    private void writeBits(int value, int bitCount)
	{
		int count;
		int buffer;

		if(bitCount == 0
		)
		{
			throw new SystemException("Attempt to write 0 bits");
		}

		count 	= this.bitCount + bitCount;
		buffer 	= ((value & ((1 << bitCount) - 1)) << (24 - count)) | this.bitBuffer;

		while(count >= 8)
		{
			this.writeByte((byte)((buffer >> 16) & 0xFF));

			buffer = buffer << 8;
			count	-=8;
		}

		this.bitBuffer 	= buffer;
		this.bitCount 	= count;
	}
	
	/**
	 * output is assigned only at the start of convertUnpalettized, so this must not be called
	 * before then.
	 */
	public void writeByte(byte value)
	{
		 this.output.writeByte(value);
	}
	
	@Override
    public void convert(final Rect2 bounds, byte[] data, final Point2 scanlineBytes, final Point2 bitsPerSample, final ImageState scanline)
	{
		throw new NotImplementedException();
	}
	
	@Override
    public void convertUnpalettized(final Rect2 bounds, final byte[] data, final Point2 scanlineBytes, final Point2 bitsPerSample)
	{
		int height;
        int width;
		int top;
		
		// A fresh sink and cleared bit state per call keep nothing from an earlier region.
		this.output 	= new ByteSink();
		this.bitCount 	= 0;
		this.bitBuffer 	= 0;
		
		final BlockTransform   nextStage  = this.nextStage;
		// Same origin and height, but the width becomes the packed byte count from frameBytes.
		final Rect2     textureBounds = new Rect2 (
		    bounds.getX(),
            bounds.getY(),
            this.header.frameBytes(bounds.getWidth()),
            bounds.getHeight()
        );
		
		height= bounds.getHeight();
		width	= bounds.getWidth();

		for(int y = 0; y < height; ++y)
		{
			// Input is read as one byte per pixel, row-major, with a stride equal to the width.
			top  = y * width;

			for(int x = 0; x < width; ++x)
			{
				// Rounded rescale, e.g. sample 200, maxSample 255, depth 4: 200*15/255 = 11.76,
				// plus 0.5, floors to 12.
				this.writeBits((int)MathOps.floor((((data[top + x]) & 0xFF) * this.scale / this.maxSample) + 0.5), this.header.getDepth() & 0xff);
			}
			
			// align to byte
			this.writeBits(0, 7);
			this.bitBuffer 	= 0;
			this.bitCount 	= 0;
		}
		
		nextStage.convertUnpalettized(textureBounds, this.output.toByteArray(), scanlineBytes, bitsPerSample);
	}
}
