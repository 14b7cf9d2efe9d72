/*
 * Holds PNG header options (width, PNG color type, bit depth, interlacing, a separate color type
 * and a transform) and checks that the color type and bit depth fit together. newInstance calls
 * the private copy constructor, which duplicates every field on top of the base options. The
 * defaults, color type 2 with depth 8, pass validate.
 */
package BelmeVia.ILil.BelmeVia.Ilii.jpeg;

import app.lib.core.internal.failures.AppFailure;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import psd.error.NotSupportedException;
import xmp.metadata.XmpSerializer;

public class ImageHeader extends ImageOptions
{
	private int width;
	private int pngColorType;
	private int colorType;
	private boolean interlaced;
	private byte bitDepth;
	
	public final int getColorType()
	{
		return this.colorType;
	}
	
	/** Gets the bit depth. */
	public final byte getBitDepth()
	{
		return this.bitDepth;
	}
	
	public final void setInterlaced(boolean value)
	{
		this.interlaced = value;
	}
	
	public void setTransform(XmpSerializer value)
	{
		// Writes the transform field inherited from ImageOptions, the same field getTransform
		// reads.
		this.transform = value;
	}
	
	public final int getPngColorType()
	{
		return this.pngColorType;
	}
	
	public final void setPngColorType(int value)
	{
		this.pngColorType = value;
	}
	
	public final boolean isInterlaced()
	{
		return this.interlaced;
	}
	
	/** Clones the current instance of the image PNG option object. */
	@Override
	protected final Object newInstance()
	{
		return new ImageHeader(this);
	}

	/** Validates the combination of color type and bit depth. */
	public final void validate()
	{
		// Color types follow PNG numbering: 0 grayscale, 3 palette, 2 RGB, 4 grayscale with alpha,
		// 6 RGBA; any other value throws UnsupportedValueException.
		switch (this.pngColorType)
		{
			case 0:
				// Masking with 255 reads the byte as unsigned, so a depth stored as (byte)0x80 is
				// tested as 128 and rejected.
				switch (this.bitDepth & 255)
				{
					case 1:
					case 2:
					case 4:
					case 8:
						break;
						
					default:
						throw new AppFailure("Bit depth of 1, 2, 4 or 8 bits are supported for grayscale images.");
				}
				
				break;
				
			case 3:
				// Palette images accept the same depths as grayscale; color type 3 with depth 4
				// passes, while depth 16 throws.
				switch (this.bitDepth & 255)
				{
					case 1:
					case 2:
					case 4:
					case 8:
						break;
						
					default:
						throw new AppFailure("Bit depth of 1, 2, 4 or 8 bits are supported for palette images.");
				}
				
				break;
				
			case 2:
				// Types 2, 4 and 6 accept only depth 8, so for example color type 6 with depth 16
				// throws.
				switch (this.bitDepth & 255)
				{
					case 8:
						break;
						
					default:
						throw new AppFailure("Bit depth of 8 bits are supported for RGB images.");
				}
				
				break;
				
			case 4:
				switch (this.bitDepth & 255)
				{
					case 8:
						break;
						
					default:
						throw new AppFailure("Bit depth of 8 bits are supported for grayscale images with alpha channel.");
				}
				
				break;
				
			case 6:
				switch (this.bitDepth & 255)
				{
					case 8:
						break;
						
					default:
						throw new AppFailure("Bit depth of 8 bits are supported for RGBA images.");
				}
				
				break;
				
			default:
				throw new NotSupportedException();
		}
	}
	
	/** Initializes a new instance of the Image PNG option class. */
	public ImageHeader()
	{
		// Defaults are width 6, PNG color type 2, color type 0 and 8-bit depth, with interlacing
		// off.
		this.width = 6;
		this.pngColorType = 2;
		this.colorType = 0;
		this.bitDepth = 8;
	}
	
	private ImageHeader(ImageHeader source)
	{
		super(source);
		
		this.width = source.width;
		this.pngColorType = source.pngColorType;
		this.colorType = source.colorType;
		this.interlaced = source.interlaced;
		// The color space is copied through its getter and setter, and the transform reference is
		// shared with the source.
		this.setColorSpace(source.getColorSpace());
		this.bitDepth = source.bitDepth;
		this.transform = source.transform;
	}

	/** Gets the width value, which defaults to 6. */
	public final int getWidth()
	{
		return this.width;
	}
	public XmpSerializer getTransform()
	{
		return this.transform;
	}
}
