/*
 * Presents a PNG image whose state lives entirely in one StreamHeader, held as core. Dimensions,
 * mode, depth, label, filter and table are read from and written to that header. The constructors
 * either build a header from width, height and pixel mode with depth 8, build one from an
 * ImageHeader, or wrap an existing header through wrap. Every accessor dereferences core, so
 * setImage must have run first. writeStreamImpl refreshes the label, copies the header fields into
 * a new ImageHeader and passes it to GifEncoder.encode.
 */
package image.png;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.EffectFilter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point3;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ImageHeader;
import app.array2.DateTime;
import app.array2.StringUtils2;
import app.codec.header.StreamHeader;
import app.codec.tile.GifEncoder;
import app.errors2.IoException;
import app.file.ByteStream;
import css.values.ComponentLookup;
import css.values.Contracts;
import psd.error.ArgumentOutOfRangeException;
import xmp.metadata.XmpSerializer;
import app.arrays.TypeUtil;

public class PngImage extends EffectFilter
{
	private StreamHeader core;

	/**
	 * Uses pixel mode 2 when no mode is given.
	 */
	public PngImage(int width, int height)
	{
		this(width, height, 2);
	}

	public PngImage(int width, int height, int pixelMode)
	{
		// Height is checked before width, so when both are invalid the height message is the one
		// thrown.
		if (height <= 0)
		{
			throw new IoException("The height should be positive.");
		}

		if (width <= 0)
		{
			throw new IoException("The width should be positive.");
		}

		if (core == null)
		{
			setImage(new StreamHeader());
			core.setMode(pixelMode);
			core.setLength(TypeUtil.toLongBits(height, 9));
			core.setOffset(TypeUtil.toLongBits(width, 9));
			// New headers always get a depth of 8, which getPixelFormat then scales by mode.
			core.setDepth((byte)(8));
		}

		setImage(core);
	}

	private PngImage(StreamHeader core, ImageRenderer callback)
	{
		// The callback is set before the header is attached.
		setCallbackChecked(callback);
		setImage(core);
	}

	public PngImage(ImageHeader metadata, int width, int height)
	{
		// Mode, depth and the other fields come from the metadata; only width and height are
		// overwritten here.
		setImage(new StreamHeader(metadata));
		core.setOffset(TypeUtil.toLongBits(width, 9));
		core.setLength(TypeUtil.toLongBits(height, 9));
		setImage(core);
	}

	public static PngImage wrap(StreamHeader core, ImageRenderer callback)
	{
		return new PngImage(core, callback);
	}

	@Override
	public TextLayout2 getColorPalette()
	{
		TextLayout2 result = super.getColorPalette();

		// When the base class has no metadata, the header's table is returned instead.
		if (result == null && core != null)
		{
			result = core.getTable();
		}

		return result;
	}

	@Override
	public Color2 getColorModel()
	{
		return core.getAuxList();
	}

	@Override
	protected final void updateMetadata()
	{
		if (isMetadataLoaded())
		{
			try
			{
				// An empty or null label is replaced by the current time formatted with "G". A
				// label that is already set is kept, so repeated writes keep the first stamp.
				String string = StringUtils2.isNullOrEmpty((core.getLabel())) ? DateTime.now().format("G") : core.getLabel();
				core.setLabel(string);
			}
			catch (RuntimeException e)
			{
				Contracts.Logger2.log(StringUtils2.concatStrings("Exception on PngImage.UpdateMetadata: ", e.toString()));
			}
		}

		super.updateMetadata();
	}

	@Override
	public PixelFormat getRawDataFormat()
	{
		// Modes 6, 4, 3, 2 and 0 each map to a fixed PixelFormat. Any other mode value throws
		// ArgumentOutOfRangeException.
		switch (core.getMode())
		{
			case 6:
				return PixelFormat.formatOf6();
			case 4:
				return PixelFormat.formatOf4();
			case 3:
				return PixelFormat.formatOf3();
			case 2:
				return PixelFormat.formatOf2();
			case 0:
				return PixelFormat.formatOf0();
			default:
				throw new ArgumentOutOfRangeException();
		}
	}

	@Override
	public long getEstimatedBytes()
	{
		return 16;
	}

	public final StreamHeader getCore()
	{
		return core;
	}

	@Override
	public int getPixelFormat()
	{
		// The mask reads the depth byte as unsigned, so a stored byte of -128 gives 128 and not a
		// negative count.
		int depth = core.getDepth() & 0xFF;

		// Bits per pixel is the depth times a factor set by the mode. With depth 8, mode 2 gives
		// 24, mode 4 gives 16, mode 6 gives 32, and every other mode gives 8.
		switch (core.getMode())
		{
			case 2:
				return depth * 3;
			case 4:
				return depth << 1;
			case 6:
				return depth << 2;
			default:
				return depth;
		}
	}

	@Override
	protected final boolean supportsPixelMode(int pixelMode)
	{
		// Modes 2 and 1 are accepted here; any other mode is left to the base class.
		return pixelMode == 2 || pixelMode == 1 || super.supportsPixelMode(pixelMode);
	}

	@Override
	public boolean isTransparent()
	{
		return core.isChecked();
	}

	@Override
	public int getHeight()
	{
		// Height is stored as the header's length and width as its offset, and both are narrowed
		// to int when read.
		return (int)core.getLength();
	}

	@Override
	public int getWidth()
	{
		return (int)core.getOffset();
	}

	@Override
	public Color2 getSettings()
	{
		return core.getEntries();
	}

	@Override
	protected final void onSourceChanged(TextLayout2 oldSource, TextLayout2 source)
	{
		core.setTable(source);
		super.onSourceChanged(oldSource, source);
	}

	@Override
	public boolean isReadOnly()
	{
		// Modes 6 and 4 report read-only; every other mode is writable.
		return core.getMode() == 6 || core.getMode() == 4;
	}

	@Override
	public XmpSerializer createFactory()
	{
		return core.getFilter();
	}

	@Override
	public void setRasterData(XmpSerializer value)
	{
		core.setFilter(value);
	}

	@Override
	public boolean attachIfPresent(TextLayout2 source)
	{
		// The base class gets the first chance to attach. Only when it declines is the source
		// stored, and only if the header already holds a table; otherwise false is returned and
		// the header is unchanged.
		boolean result = super.attachIfPresent(source);

		if (!result)
		{
			result = core.getTable() != null;

			if (result)
			{
				core.setTable(source);
			}
		}

		return result;
	}

	public final void setImage(StreamHeader core)
	{
		// The field is assigned first and its table is then passed to setPalette. core.getTable()
		// is called on the argument, so the argument must not be null.
		this.core = core;
		setPalette(core.getTable());
	}

	@Override
	protected final void processPixels(int width, int height)
	{
		StreamHeader core = this.core;
		// Masking turns the int into an unsigned long, so a width of -1 would be stored as
		// 4294967295 and not as -1.
		core.setLength(height & 0xFFFFFFFFL);
		core.setOffset(width & 0xFFFFFFFFL);
	}

	@Override
	protected final void writeStreamImpl(ByteStream stream)
	{
		// Runs first so that the label copied into the output is the refreshed one.
		updateMetadata();

		ImageHeader metadata = new ImageHeader();
		metadata.setPngColorType(core.getMode());
		metadata.setTransform(core.getFilter());

		if (core.isExtra())
		{
			// Ratio and gain are written only when the header's isExtra flag is set.
			metadata.setMetadata(new Point3(core.getRatio(), core.getGain()));
		}

		// Interlacing is set only when bits equals 1.
		metadata.setInterlaced(core.getBits() == 1);

		// Only mode 3 carries the header's table as the color space.
		if (metadata.getPngColorType() == 3)
		{
			metadata.setColorSpace(core.getTable());
		}

		GifEncoder.encode(stream, this, metadata, getBounds3(), false, core.getLabel());
	}

	@Override
	public boolean isAnimated()
	{
		return core.isFinished();
	}
}
