/*
 * Wraps raw image bytes as a PDF image XObject stream. The constructor may first re-encode the
 * bytes, then picks a compression code from the options, from the editable image's mode, or by
 * trial encoding in chooseFilterType. writeTo calls encodeImage, which decodes the source and
 * fills the stream body, color space, depth, palette and soft mask before the base class writes
 * the stream. The palette and soft mask are written as separate objects after it. Because
 * createFilter and writeExtras read imageInfo, colorSpace and bitsPerComponent, those fields
 * must be set before either runs.
 */
package pdf.writer;

import app.array2.StringUtils2;
import app.chart.layout.EditableImage;
import app.file.ByteSink;
import app.file.ByteStream;
import app.raster.Base64Codec;
import canvas.model.ByteUtils;
import drawing.paint.ArgbColor;
import drawing.paint.PackedBytes;
import image.bitmap.meta.ColorPair;
import image.bitmap.meta.ImageSizeProbe;
import image.bitmap.meta.NormalizedRect;
import image.bitmap.meta.PatternBounds;
import psd.error.InvalidOperationException;

final class ImageObject extends EncodedStream
{
	private byte[] data;
	private int compressionType;
	private int bitsPerComponent;
	private int paletteSize;
	private ColorSpace2 colorSpace;
	private ColorPair mask;
	private ContentStream palette;
	private SoftMaskImage sMask;
	private PatternBounds imageInfo;
	private NormalizedRect source;

	ImageObject(DocumentContext ctx_, byte[] data_, NormalizedRect source_, ColorPair mask_, EditableImage editable_)
	{
		super(ctx_);

		// Recompression happens before the compression code is chosen, so chooseFilterType sizes
		// the bytes that will actually be written.
		data  = recompress(data_);
		source = source_;
		compressionType = context.getSerializer().getImageCompression();
		
		mask = mask_;

		if (editable_ != null) compressionType = editable_.getMode();
		// Code 0 means no code came from the options or the editable image, so one is chosen by
		// trial encoding.
		if (compressionType == 0) compressionType = chooseFilterType();
	}

	/**
	 * Returns data_ unchanged unless the options are linearized and a mode is set. In that case
	 * the bytes are re-encoded with code 4 when the source's format code is 4 and with code 5
	 * otherwise. Both codec and sink are disposed in finally blocks, even when encoding throws.
	 */
	private byte[] recompress(byte[] data_)
	{
		PdfOptions options = getContext().getSerializer();
		PdfOptions ctxOptions = getContext().getSerializer();

		if (options.isLinearized() && ctxOptions.getMode() != null)
		{
			Base64Codec decoder = new Base64Codec(data_);

			try
			{
				decoder.fillTransparentPixels(ctxOptions.getMode());

				ByteSink stream = new ByteSink();

				try
				{
					if (decoder.getFormatCode() == 4)
					{
						decoder.saveAs(stream, 4);
					}
					else
					{
						decoder.saveAs(stream, 5);
					}

					data_ = stream.toByteArray();
				}
				finally
				{
					stream.dispose();
				}
			}
			finally
			{
				decoder.dispose();
			}
		}

		return data_;
	}

	/**
	 * Writes the packed pixel bytes into this stream's body and takes the color space and depth
	 * from the packed result. imageInfo must already be set, because its width and height size the
	 * soft mask.
	 */
	private void loadColorModel(Base64Codec source, boolean mayTransparent_)
	{
		boolean isBlackAndWhite = !context.isSerializerReady();
		PackedBytes packed = source.toPackedBytes(mayTransparent_, !isBlackAndWhite);

		writeBytes(packed.getFirst(), 0, packed.getFirst().length);
		colorSpace = ColorSpace2.fromBitmapType(packed.getCount());
		bitsPerComponent = packed.getDepth();

		// A soft mask is built from the second packed buffer only when the packed result carries
		// its flag and the serializer is not ready.
		if (packed.isFlag() && isBlackAndWhite)
		{
			sMask = new SoftMaskImage(context, packed.getSecond(), imageInfo.getWidth(), imageInfo.getHeight());
		}
	}

	// Returns the encoded length of the given bytes under a temporarily selected filter.
	private long estimateSize(byte[] source_, int compression_)
	{
		// selectFilter reads compressionType, so swapping it in makes the filter match
		// compression_. The finally block restores it even if encoding throws.
		int old = compressionType;
		compressionType = compression_;

		ImageFilter filter = createFilter();

		try
		{
			ByteSink buffer = new ByteSink();

			try
			{
				ByteStream stream = filter.createFilter(buffer);

				try
				{
					stream.write(source_, 0, source_.length);

					return stream.length3();
				}
				finally
				{
					stream.dispose();
				}
			}
			finally
			{
				buffer.dispose();
			}
		}
		finally
		{
			compressionType = old;
		}
	}

	/**
	 * When the rectangle is positive, only the region it selects is decoded. Otherwise the whole
	 * of data is opened.
	 */
	private Base64Codec openSource()
	{
		if (source != null && source.isPositive())
		{
			return source.decode(data);
		}
		else
		{
			return new Base64Codec(data);
		}
	}

	private void encodeImage(PdfWriter file_)
	{
		Base64Codec resample = openSource();

		try
		{
			// imageInfo is set before any branch below, because loadColorModel and the soft mask
			// read its size.
			imageInfo = PatternBounds.ofSize(resample.getWidth(), resample.getHeight(), resample.getDpiX(), resample.getDpiY());

			int colorType = resample.getColorSpace();

			if (colorType == 1)
			{
					ArgbColor[] colors = resample.getPalette();

					palette = new ContentStream(context);
					paletteSize = colors.length;

					for (int i = 0; i < paletteSize; i++)
					{
						palette.writeByte((byte)colors[i].getRed());
						palette.writeByte((byte)colors[i].getGreen());
						palette.writeByte((byte)colors[i].getBlue());
					}

					// A paletted image whose code is 6 is switched to code 3, which createFilter
					// maps to FlateFilter.
					if (compressionType == 6)
					{
						compressionType = 3;
					}
			}

			switch (compressionType)
			{
				case 6:
				{
					resample.encodeWithQuality(getBuffer(), context.getSerializer().getQuality());
					
					boolean isBlackAndWhite = !context.isSerializerReady();
					PackedBytes packed = resample.toPackedBytes(false, !isBlackAndWhite);

					if (packed.isFlag() && isBlackAndWhite)
					{
						sMask = new SoftMaskImage(context, packed.getSecond(), imageInfo.getWidth(), imageInfo.getHeight());
					}

					int bitmapType = resample.getColorSpace();

					switch (bitmapType)
					{
						case 0:
						{
							colorSpace = ColorSpace2.deviceRgb();

							break;
						}

						case 2:
						{
							colorSpace = ColorSpace2.deviceGray();

							break;
						}
						default:
						{
							// This exception reaches writeTo, which retries with the default
							// image.
							throw new InvalidOperationException("Unexpected color model.");
						}
					}

					bitsPerComponent = 8;
					
					break;
				}
				
				case 7:
				case 8:
				{
					loadColorModel(resample, true);
					
					break;
				}

				default:
				{
					loadColorModel(resample, false);

					break;
				}
			}
		}
		finally
		{
			resample.dispose();
		}

		// palette is cleared only after super.writeTo returns, so writeExtras can still read
		// it for an indexed color space.
		super.writeTo(file_);

		if (palette != null)
		{
			palette.writeTo(file_);
			palette = null;
		}

		if (sMask != null)
		{
			sMask.writeTo(file_);
			sMask = null;
		}
	}

	/**
	 * When the serializer is ready, the choice rests on the format code alone: 6 for code 4 and 3
	 * otherwise.
	 */
	private int chooseFilterType()
	{
		if (context.isSerializerReady())
		{
			if (ImageSizeProbe.detectFormatCode(data) == 4)
			{
				return 6;
			}
			else
			{
				return 3;
			}
		}
		else
		{
			Base64Codec decoder = openSource();

			try
			{
				// The trial LZW filter reads imageInfo, colorSpace and bitsPerComponent, so they
				// are set from the decoded image here and restored before returning.
				PatternBounds oldBounds = imageInfo;
				ColorSpace2 oldSpace = colorSpace;
				int oldDepth = bitsPerComponent;

				imageInfo = PatternBounds.ofSize(decoder.getWidth(), decoder.getHeight(), decoder.getDpiX(), decoder.getDpiY());

				PackedBytes packed = decoder.toPackedBytes(false, false);
				colorSpace = ColorSpace2.fromBitmapType(packed.getCount());
				bitsPerComponent = packed.getDepth();

				// Tries filters 6, 3 and 4 and keeps the one with the smallest output.
				int compression = 6;
				long size = 0;

				ByteSink bufferEnc = new ByteSink();

				try
				{
					decoder.encodeWithQuality(bufferEnc, context.getSerializer().getQuality());

					size = estimateSize(bufferEnc.toByteArray(), 6);
				}
				finally
				{
					bufferEnc.dispose();
				}

				long estimated = estimateSize(packed.getFirst(), 3);

				// For example, if trial sizes are 1000 for code 6, 800 for code 3 and 900 for code
				// 4, code 3 wins. A tie keeps the earlier code.
				if (estimated < size)
				{
					compression = 3;
					size = estimated;
				}

				estimated = estimateSize(packed.getFirst(), 4);

				if (estimated < size)
				{
					compression = 4;
					size = estimated;
				}

				imageInfo = oldBounds;
				colorSpace = oldSpace;
				bitsPerComponent = oldDepth;

				return compression;
			}
			finally
			{
				decoder.dispose();
			}
		}
	}

	@Override
	public final void writeTo(PdfWriter file_)
	{
		try
		{
			encodeImage(file_);
		}
		catch (RuntimeException ex_)
		{
			// Falls back to a default image when the source cannot be encoded.
			data = ByteUtils.readDefaultImage();
			source = null;

			// The retry runs outside the try block, so a failure on the default image propagates.
			encodeImage(file_);
		}
	}

	@Override
	final ImageFilter createFilter()
	{
		switch (compressionType)
		{
			case 1:
			{
				return null;
			}

			case 2:
			{
				return new RunLengthFilter();
			}

			case 3:
			{
				return new FlateFilter();
			}

			case 4:
			case 5:
			{
				// Code 4 turns on early change and code 5 leaves it off. Columns and colors come
				// from the image width and the color space's component count.
				LzwFilter encoder = new LzwFilter();
				encoder.setBitsPerComponent(bitsPerComponent);
				encoder.setColumns(imageInfo.getWidth());
				encoder.setColors(colorSpace.getComponentCount());
				encoder.setEarlyChange(compressionType == 4);

				return encoder;
			}

			case 6:
			{
				return new DctDecodeFilter();
			}

			case 7:
			case 8:
			{
				// The code itself is passed on, so the CCITT filter can tell code 7 from code 8.
				return new CcittFaxFilter(compressionType, imageInfo);
			}

			default:
			{
				throw new InvalidOperationException("Unknown image compression filter type.");
			}
		}
	}

	@Override
	final void writeExtras(PdfWriter file_)
	{
		file_.writeNameValue("/Type", "/XObject");
		file_.writeNameValue("/Subtype", "/Image");
		file_.writeNameInt("/Width", imageInfo.getWidth());
		file_.writeNameInt("/Height", imageInfo.getHeight());

		if (mask != null)
		{
			// Values are interleaved as low and high pairs per channel. For example, low
			// (10,20,30) and high (40,50,60) give [10 40 20 50 30 60].
			file_.writeNameIntArray("/Mask", new int[] { mask.getLowColor().getRed(), mask.getHighColor().getRed(), mask.getLowColor().getGreen(), mask.getHighColor().getGreen(), mask.getLowColor().getBlue(), mask.getHighColor().getBlue() });
		}

		// For an indexed space, the high index is paletteSize - 1. For example, a 256-entry
		// palette gives 255, followed by the palette bytes as hex.
		file_.writeNameValue("/ColorSpace", (colorSpace == ColorSpace2.indexed()) ? StringUtils2.formatInvariant("[/{0}/DeviceRGB {1} {2}]", colorSpace.getName(), paletteSize - 1, palette.getHex()) : StringUtils2.formatInvariant("/{0}", colorSpace.getName()));
		file_.writeNameInt("/BitsPerComponent", bitsPerComponent);

		if (sMask != null)
		{
			file_.writeNameValue("/SMask", sMask.getReference());
		}
	}
}
