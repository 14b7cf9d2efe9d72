package app.image.jpeg.thumb;

import app.io.binary.BinaryEncoder;
import app.io.binary.BinaryWriter;
import app.collections2.ResizableList;
import image.png.util.BitFlags;
import app.errors2.CacheRuntimeException;
import app.format.registry.StreamEncoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ByteTypeRegistrar;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.EffectFilter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import app.jpeg.segment.AdobeMarker;
import app.jpeg.segment.BlockCoder;
import app.file.ByteSink;
import app.jpeg.segment.CachedTileDecoder;
import app.jpeg.segment.ComponentCodec;
import app.jpeg.segment.FrameComponent;
import app.jpeg.segment.IccProfileChunks;
import app.jpeg.segment.ScanComponent;
import app.array2.DateTime;
import app.arrays.Disposable;
import app.array2.StringUtils2;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.NotSupportedException;
import app.core.runtime.platform.system.lib.Contracts.Logger2;
import app.geometry.BitReader;
import app.geometry.ColorBlendFilter;
import app.geometry.IccProfiles;
import app.geometry.DelegatingFilter;
import app.geometry.InterlaceRowProcessor;
import app.geometry.SharedStream;
import app.geometry.StreamCache;
import app.geometry.ValueReplacer;
import jpeg.progressive.JpegDecoder;
import jpeg.progressive.PngWriter;
import app.encoding.TextCodec;
import app.arrays.TypeUtil;
import app.file.ByteStream;
import app.file.MemoryStream;
import image.jpeg.Rational;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.EncodeParams;
import image.resource.buffer.BufferedResource;
import xmp.metadata.XmpSerializer;

/** 
 Instances of this class represent exported jpeg data.
*/
public final class JpegImage extends EffectFilter
{
	/** 
	 Initializes a new instance of the JpegImage class with default parameters.
	 
	 @param sourceWidth Initial image width.
	 @param sourceHeight Initial image height.
	*/
	public JpegImage(int sourceWidth, int sourceHeight)
	{
		this(new EncodeParams(), sourceWidth, sourceHeight);
	}
	
	/** 
	 Initializes a new instance of the JpegImage class from a load result.
	 
	 @param sourceWidth Initial image width.
	 @param sourceHeight Initial image height.
	 @param format Source pixel format.
	 @param result Load result the encoder settings are taken from.
	*/
	private JpegImage(int sourceWidth, int sourceHeight, int format, ImageRenderer result)
	{
		this.setCallbackChecked(result);
		this.width = sourceWidth;
		this.height = sourceHeight;
		this.encoder = new EncodeParams();
		{
			ComponentCodec baseline = TypeUtil.asType(result, ComponentCodec.class);
			if (baseline != null)
			{
				if (baseline.getMode() == 3)
				{
					this.encoder.setScanLimit(baseline.getParams().getAdobeMarker().version & 0xff);
					this.encoder.setMaxValue(baseline.getParams().getAdobeMarker().transform);
					this.encoder.setMarkers(baseline.getParams().getMarkers());
				}
				
				{
					FrameComponent[] frameComponents = baseline.getParams().getFrame().getComponents();
					byte[] inputs = new byte[frameComponents.length];
					byte[] outputs = new byte[frameComponents.length];
					{
						int  c = 0;
						for (; c < frameComponents.length; c++)
						{
							inputs[c] = frameComponents[c].getId();
							outputs[c] = frameComponents[c].getSampling(); 
						}
						this.encoder.setInput(inputs);
					}
					this.encoder.setOutput(outputs);
					this.encoder.setRestartInterval(baseline.getMode());
				}
			}
		}
		
		{
			DelegatingFilter base_ = TypeUtil.asType(result, DelegatingFilter.class);
			if (base_ != null && base_.getDelegate() != null)
			{
				{
					JpegImage jpegBase = TypeUtil.asType(base_.getDelegate(), JpegImage.class);
					if (jpegBase != null)
					{
						this.encoder.setDcTable(jpegBase.getCurrentImage());
						this.encoder.setComment(jpegBase.getDescription());
						this.encoder.setAcTable(jpegBase.getEncoderExif());
						this.encoder.setQuantTable(jpegBase.createFactory()); 
					}
				}
			}
		}
		
		{
			int  mode = format;
			if (mode == 0)
			{
				encoder.setStride(0);
			}
			else if (mode == 1)
			{
				encoder.setStride(4);
			}
			else if (mode == 3)
			{
				encoder.setStride(1);
			}
			else if (mode == 4)
			{
				encoder.setStride(2);
			}
			else if (mode == 5)
			{
				encoder.setStride(3);
			}
			else
			{
				throw new ArgumentOutOfRangeException("pixelFormat");
			}
		}
	}
	
	public static JpegImage create(int sourceWidth, int sourceHeight, int format, ImageRenderer result)
	{
		return new JpegImage(sourceWidth, sourceHeight, format, result);
	}
	
	private ResizableList<Image2> disposables = new ResizableList<Image2>();
	/** 
	 Use this constructor to create new jpeg file with desired options and image dimensions.
	 
	 @param jpegParams Existing loaded or preconfigured options.
	 @param sourceWidth Initial image width.
	 @param sourceHeight Initial image height.
	*/
	public JpegImage(EncodeParams jpegParams, int sourceWidth, int sourceHeight)
	{
		this.encoder = jpegParams;
		this.width = sourceWidth;
		this.height = sourceHeight;
	}
	
	/** 
	 Builds the EXIF marker segment.
	 
	 @param jpegMarkers Exif data to serialize.
	 @return Segment bytes.
	*/
	private static byte[] buildExifSegment(StreamEncoder jpegMarkers)
	{
		byte[] tiffData = jpegMarkers.toByteArray();
		if (tiffData.length > 65528)
		{
			throw new CacheRuntimeException("Exif segment is excessively big to be stored in jpeg file. Consider JpegExifData.serializeExifData() method for result data size estimation.");
		}
		
		SubStream stream = new SubStream(new MemoryStream(), true);
		try
		{
			BinaryEncoder writer = new BinaryWriter(stream);
			{
				// marker type
				writer.writeBytes(new byte[]{});
				// size without marker type
				writer.writeInt((tiffData.length + 8) & 0xffff);
				// Exif header
				writer.writeBytes(new byte[]{});
				// TIFF data just written
				writer.writeBytes(tiffData);
			}
			
			return stream.readAll();
		}
		finally
		{
			stream.dispose();
		}
	}
	
	/** 
	 Gets the exif data of the encoder.
	 
	*/
	private StreamEncoder getCurrentImage()
	{
		synchronized (lock)
		{
			return encoder.getDcTable();
		}
	}
	
	public static void writeImage(AbstractRasterImage imageData, ByteStream output, JfifHeader exifData, StreamEncoder exifMarkers, XmpSerializer xmpData, EncodeParams params, Rect2 bounds)
	{
		ByteSink writer = new ForwardingSink(output);
		try
		{
			// write marker FFD8 start mark
			writer.writeByte((byte) 0xFF);
			writer.writeByte((byte) 0xD8);
			
			// write JFIF header
			{
				JfifHeader jfifData = null;
				if (params.getResolution() != null)
				{
					if (exifMarkers == null)
					{
						jfifData = exifData;
						if (jfifData == null)
						{
							jfifData = new JfifHeader();
						}
						jfifData.setXDensity(TypeUtil.toShort(params.getResolution().getX()));
						jfifData.setYDensity(TypeUtil.toShort(params.getResolution().getY()));
						{
							byte  unit = params.getMode();
							if (unit == 0)
							{
								jfifData.setDensityUnits((byte) 0);
							}
							else if (unit == 1)
							{
								jfifData.setDensityUnits((byte) 1);
							}
							else if (unit == 2)
							{
								jfifData.setDensityUnits((byte) 2);
							}
							else
							{
								throw new NotSupportedException(StringUtils2.concatStrings("Unsupported resolution unit ", BitFlags.nameOf(ByteTypeRegistrar.class, params.getMode())));
							}
						}
					}
					else
					{
						jfifData = exifData;
						exifMarkers.writeStrokePath(new Rational(TypeUtil.toInt(params.getResolution().getX()), 1L));
						exifMarkers.writeEndPath(new Rational(TypeUtil.toInt(params.getResolution().getY()), 1L));
						exifMarkers.writeLineWidth(2);
					}
				}
				else
				{
					jfifData = exifData;
				}
				
				if (jfifData != null)
				{
					JfifHeader.writeTo(jfifData, writer);
				}
			}
			
			// write the EXIF segment
			if (exifMarkers != null)
			{
				byte[] exifSegment = buildExifSegment(exifMarkers);
				writer.writeRange(exifSegment, 0, exifSegment.length);
			}
			// write the XMP metadata
			if (xmpData != null)
			{
				byte[] xmpSegment = buildXmpSegment(xmpData);
				writer.writeRange(xmpSegment, 0, xmpSegment.length);
			}
			// write the description
			if (!StringUtils2.isNullOrEmpty(params.getComment()))
			{
				String comment = params.getComment();
				if (!StringUtils2.isNullOrEmpty(comment))
				{
					byte[] jpegComment = TextCodec.getInstance().getBytes(comment);
					if (jpegComment.length > 65533)
					{
						throw new CacheRuntimeException("Comment segment is excessively big to be stored in jpeg file.");
					}
					SubStream stream = new SubStream(new MemoryStream(), true);
					byte[] commentSegment;
					try
					{
						BinaryEncoder writer2 = new BinaryWriter(stream);
						{
							// marker type
							writer2.writeBytes(new byte[]{});
							// size without marker type
							writer2.writeInt((jpegComment.length + 2) & 0xffff);
							// comment data
							writer2.writeBytes(jpegComment);
						}
						
						commentSegment = stream.readAll();
					}
					finally
					{
						stream.dispose();
					}
					writer.writeRange(commentSegment, 0, commentSegment.length);
				}
			}
			
			// result unused
			params.getStride();
			if (params.getStride() == 3)
			{
				ByteStream profile = (params.getExif() != null ? params.getExif() : IccProfiles.loadSwopProfile()).getStream();
				SharedStream shared = StreamCache.getInstance().find(profile);
				try
				{
					synchronized (shared.value())
					{
						BufferedResource exif = params.getExif() != null ? params.getExif() : null;
						if (exif == null)
						{
							JpegImage jpg = TypeUtil.asType(imageData, JpegImage.class);
							if (jpg != null && jpg.getExifData() != null)
							{
								exif = jpg.getExifData();
							}
							else
							{
								exif = IccProfiles.loadSwopProfile();
							}
						}
						
						ByteStream profileData = exif.getStream();
						IccProfileChunks.writeChunks(profileData, output);
						
						AdobeMarker adobeMarker = new AdobeMarker();
						adobeMarker.setVersion(100);
						adobeMarker.setFlags0(0);
						adobeMarker.setFlags1(0);
						adobeMarker.setTransform((byte) 2);
						AdobeMarker.write(output, adobeMarker);
						
						params.setExif(new BufferedResource(profileData));
						if (params.getIcc() == null)
						{
							params.setIcc(IccProfiles.loadSrgbProfile());
						}
					}
				}
				finally
				{
					StreamCache.getInstance().register(shared);
				}
			}
			else if (params.getStride() == 4)
			{
				AdobeMarker adobeMarker = new AdobeMarker();
				adobeMarker.setVersion(100);
				adobeMarker.setFlags0(0);
				adobeMarker.setFlags1(0);
				adobeMarker.setTransform((byte) 0);
				AdobeMarker.write(output, adobeMarker);
			}
			
			{
				int  compressionType = params.getRestartInterval();
				switch (compressionType)
				{
					case 0:
					case 1:
					{
						ImageMetadata context = new ImageMetadata();
						PixelFormat dataBytes = JpegImage.pixelFormatOf(params.getStride(), params.getPrecision() & 0xff);
						Rect2 jpegRectangle = new Rect2(0, 0, bounds.getWidth(), bounds.getHeight());
						ResizableList pendingScans = null;
						PaletteSource scanState = null;
						int scanMode = 2;
						int process = 1;
						while (process != 0)
						{
							JpegDecoder scanDecoder = new JpegDecoder(jpegRectangle, params, writer, dataBytes, scanMode, pendingScans, imageData.getParams());
							try
							{
								ProgressiveScanDecoder progressiveReader = new ProgressiveScanDecoder(writer, params, jpegRectangle, dataBytes, scanDecoder, scanMode, scanState);
								context.setProfile(dataBytes);
								Rect2 copyArea = Rect2.intersection(imageData.getBounds(), bounds);
								if (copyArea.getWidth() > 0 && copyArea.getHeight() > 0)
								{
									if (imageData.isDone() && context.getProfile().getTotalBits() == imageData.getRawDataFormat().getTotalBits() && params.getStride() != 3)
									{
										context.setColorSpace(null);
										context.setFullImage(imageData.getSettingsTable());
										context.setHeight(imageData.getChannelCount());
										context.setPreviewImage(imageData.getMetadataTable());
										context.setQuality(bounds.getWidth() * context.getProfile().getChannelCount());
										InterlaceRowProcessor limitedReader = new InterlaceRowProcessor(imageData, context, bounds, progressiveReader);
										try
										{
											imageData.processRect(copyArea, copyArea, context, limitedReader);
										}
										finally
										{
											limitedReader.dispose();
										}
									}
									else
									{
										BlockCoder coder = BlockCoder.create(progressiveReader, params);
										BitReader managedReader = new BitReader(imageData, bounds, coder, imageData.getPadding());
										try
										{
											TextShaper graphicReader;
											if (imageData.isTransparent())
											{
												graphicReader = new ValueReplacer(imageData.getColorModel().getArgb(), imageData.getBackground().getArgb(), managedReader);
											}
											else
											{
												graphicReader = managedReader;
											}
											if (imageData.isReadOnly() && params.isOptimize())
											{
												graphicReader = new ColorBlendFilter(Color2.fromIndex164().getArgb(), graphicReader);
											}
											imageData.renderTo(copyArea, graphicReader);
										}
										finally
										{
											managedReader.dispose();
										}
									}
								}
								
								progressiveReader.decodeBlocks(true);
								scanMode = progressiveReader.getState();
								if (scanMode == 2)
								{
									scanState = progressiveReader.getThumbnail();
									scanMode = !JpegDecoder.isSingleScan(params) ? 1 : 0;
								}
								else if (scanMode == 0)
								{
									pendingScans = scanDecoder.getPendingScans();
									scanMode = 1;
								}
								else if (scanMode == 1)
								{
									process = 0;
								}
							}
							finally
							{
								scanDecoder.dispose();
							}
						}
						break;
					}
					case 2:
					{
						ImageMetadata context = new ImageMetadata();
						int imageSpace = params.getStride();
						int bitsPerComponent = params.getPrecision() & 0xff;
						if (bitsPerComponent < 2 || bitsPerComponent > 16)
						{
							throw new NotSupportedException("Lossless JPEG supports only 2 - 16 bits per channel");
						}
						
						if (bitsPerComponent > 8)
						{
							throw new NotSupportedException("More than 8 bits per channel is not supported yet.");
						}
						
						PixelFormat dataBytes;
						{
							if (imageSpace == 0)
							{
								dataBytes = PixelFormat.grayscale(bitsPerComponent);
							}
							else if (imageSpace == 1)
							{
								dataBytes = PixelFormat.ycbcr(bitsPerComponent);
							}
							else if (imageSpace == 2)
							{
								dataBytes = PixelFormat.cmyk(bitsPerComponent);
							}
							else if (imageSpace == 3)
							{
								dataBytes = PixelFormat.ycck(bitsPerComponent);
							}
							else if (imageSpace == 4)
							{
								dataBytes = PixelFormat.rgb(bitsPerComponent);
							}
							else
							{
								throw new ArgumentOutOfRangeException("colorType");
							}
						}
						
						Rect2 copyArea = Rect2.intersection(imageData.getBounds().copy(), bounds.copy()).copy();
						PngWriter pngWriter = new PngWriter(new Rect2(Point2.zero(), copyArea.getSize()), params, writer, imageData.getParams());
						try
						{
							LosslessScanConverter messageFormat = new LosslessScanConverter(writer, dataBytes, pngWriter);
							context.setProfile(dataBytes);
							if (copyArea.getWidth() > 0 && copyArea.getHeight() > 0)
							{
								DisposableResource partialLoader;
								if (imageData.isDone() && context.getProfile().getTotalBits() == imageData.getRawDataFormat().getTotalBits() && params.getStride() != 3)
								{
									context.setColorSpace(null);
									context.setFullImage(imageData.getSettingsTable());
									context.setHeight(imageData.getChannelCount());
									context.setPreviewImage(imageData.getMetadataTable());
									context.setQuality(bounds.getWidth() * context.getProfile().getChannelCount());
									InterlaceRowProcessor limitedReader = new InterlaceRowProcessor(imageData, context, bounds, messageFormat);
									partialLoader = limitedReader;
									try
									{
										imageData.processRect(copyArea, copyArea, context, limitedReader);
									}
									catch (Throwable e)
									{
										partialLoader.dispose();
										throw e;
									}
								}
								else
								{
									BlockCoder coder = BlockCoder.create(messageFormat, params);
									BitReader managedReader = new BitReader(imageData, bounds, coder, imageData.getPadding());
									partialLoader = managedReader;
									try
									{
										TextShaper graphicReader = imageData.isTransparent() && imageData.isFinished() ? new ValueReplacer(imageData.getColorModel().getArgb(), imageData.getBackground().getArgb(), managedReader) : managedReader;
										imageData.renderTo(copyArea, imageData.isReadOnly() && params.isOptimize() ? new ColorBlendFilter(Color2.fromIndex164().getArgb(), graphicReader) : graphicReader);
									}
									catch (Throwable e)
									{
										partialLoader.dispose();
										throw e;
									}
								}
								partialLoader.dispose();
							}
						}
						finally
						{
							pngWriter.dispose();
						}
						break;
					}
					case 3:
					{
						int colorSpace = params.getStride();
						int bitsPerComponent = params.getPrecision() & 0xff;
						if (bitsPerComponent < 2 || bitsPerComponent > 16)
						{
							throw new NotSupportedException("JPEG-LS supports only 2-16 bits per channel");
						}
						
						if (bitsPerComponent > 8)
						{
							throw new NotSupportedException("Only 2-8 bits per channel is supported in JPEG-LS at the moment.");
						}
						
						PixelFormat dataBytes;
						{
							if (colorSpace == 0)
							{
								dataBytes = PixelFormat.grayscale(bitsPerComponent);
							}
							else if (colorSpace == 1)
							{
								dataBytes = PixelFormat.ycbcr(bitsPerComponent);
							}
							else if (colorSpace == 2)
							{
								dataBytes = PixelFormat.cmyk(bitsPerComponent);
							}
							else if (colorSpace == 3)
							{
								dataBytes = PixelFormat.ycck(bitsPerComponent);
							}
							else if (colorSpace == 4)
							{
								dataBytes = PixelFormat.rgb(bitsPerComponent);
							}
							else
							{
								throw new ArgumentOutOfRangeException("colorType");
							}
						}
						
						Rect2 jpegLsRectangle = Rect2.intersection(imageData.getBounds(), bounds);
						ScanComponent scanComponent = new ScanComponent();
						{
							scanComponent.setXScale(jpegLsRectangle.getWidth());
							scanComponent.setYScale(jpegLsRectangle.getHeight());
							scanComponent.setBlockHeight(params.getScanLimit());
							scanComponent.setBlockWidth(params.getMaxValue());
							scanComponent.setVerticalSampling(params.getVerticalSampling());
							scanComponent.setHorizontalSampling(params.getPrecision() & 0xff);
							scanComponent.setBlockCount(dataBytes.getChannelCount());
							byte[] inputs = params.getInput();
							byte[] outputs = params.getOutput();
							byte[] xSamples = new byte[scanComponent.getBlockCount()];
							byte[] ySamples = new byte[scanComponent.getBlockCount()];
							{
								for (int ic = 0; ic < scanComponent.getBlockCount(); ic++)
								{
									xSamples[ic] = inputs == null ? (byte) 1 : inputs[ic];
									ySamples[ic] = outputs == null ? (byte) 1 : outputs[ic];
								}
								
								scanComponent.setXSamples(xSamples);
							}
							scanComponent.setYSamples(ySamples);
						}
						
						scanComponent.computeTables();
						CachedTileDecoder macroblockStream = new CachedTileDecoder(writer, scanComponent, new Rect2(Point2.zero().copy(), jpegLsRectangle.getSize().copy()), imageData.getParams());
						try
						{
							ImageMetadata context = new ImageMetadata();
							context.setProfile(dataBytes);
							if (jpegLsRectangle.getWidth() > 0 && jpegLsRectangle.getHeight() > 0)
							{
								if (imageData.isDone() && context.getProfile().getTotalBits() == imageData.getRawDataFormat().getTotalBits() && params.getStride() != 3)
								{
									context.setColorSpace(null);
									context.setFullImage(imageData.getSettingsTable());
									context.setHeight(imageData.getChannelCount());
									context.setPreviewImage(imageData.getMetadataTable());
									context.setQuality(bounds.getWidth() * context.getProfile().getChannelCount());
									InterlaceRowProcessor limitedReader = new InterlaceRowProcessor(imageData, context, bounds, macroblockStream);
									try
									{
										imageData.processRect(jpegLsRectangle, jpegLsRectangle, context, limitedReader);
									}
									finally
									{
										limitedReader.dispose();
									}
								}
								else
								{
									BlockCoder coder = BlockCoder.create(macroblockStream, params);
									BitReader managedReader = new BitReader(imageData, bounds, coder, imageData.getPadding());
									try
									{
										TextShaper graphicReader = imageData.isTransparent() && imageData.isFinished() ? new ValueReplacer(imageData.getColorModel().getArgb(), imageData.getBackground().getArgb(), managedReader) : managedReader;
										imageData.renderTo(jpegLsRectangle, imageData.isReadOnly() && params.isOptimize() ? new ColorBlendFilter(Color2.fromIndex164().getArgb(), graphicReader) : graphicReader);
									}
									finally
									{
										managedReader.dispose();
									}
								}
							}
						}
						finally
						{
							macroblockStream.dispose();
						}
						break;
					}
					default:
						throw new ArgumentException();
				}
			}
			
			// write JPEG EOI marker
			writer.writeByte((byte) 0xFF);
			writer.writeByte((byte) 0xD9);
		}
		finally
		{
			writer.close();
		}
	}
	
	/** 
	 Builds XMP special marker segment
	 
	 @param xmpData XMP data to serialize.
	 @return Segment bytes.
	*/
	private static byte[] buildXmpSegment(XmpSerializer xmpData)
	{
		if (xmpData == null)
		{
			throw new ArgumentNullException("");
		}
		
		final String xmpPrefix = "";
		String xmpDataString = xmpData.serialize();
		byte[] xmpDataBytes = TextCodec.getInstance().getBytes(xmpDataString);
		final int maxSize = 65504;
		int segmentSize = xmpDataBytes.length + 2 + 29;
		if (segmentSize > maxSize)
		{
			throw new CacheRuntimeException(StringUtils2.formatInvariant("XMP could not be grater than {0} bytes", Integer.valueOf(maxSize)));
		}
		
		segmentSize &= 0xffff;
		String identifier = StringUtils2.concatObjects(xmpPrefix, '\u0000');
		byte[] identifierBytes = TextCodec.getInstance().getBytes(identifier);
		SubStream stream = new SubStream(new MemoryStream(), true);
		try
		{
			BinaryEncoder writer = new BinaryWriter(stream);
			{
				// marker type
				writer.writeBytes(new byte[]{});
				// size without marker type
				writer.writeInt(segmentSize & 0xffff);
				// XMP idetifier
				writer.writeBytes(identifierBytes);
				// XMP data just written
				writer.writeBytes(xmpDataBytes);
			}
			
			return stream.readAll();
		}
		finally
		{
			stream.dispose();
		}
	}
	
	/** 
	 Returns pixel format based on jpeg encoding settings.
	 
	 @param imageSpace JPEG color space used.
	 @param precision Bits per channel used.
	 @throws NotSupportedException If the precision is not 8 or 12 bits per channel.
	 @return Returns pixel format (channels and bits count).
	*/
	private static PixelFormat pixelFormatOf(int imageSpace, int precision)
	{
		if (precision != 8 && precision != 12)
		{
			throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per channel.");
		}
		
		PixelFormat dataBytes;
		
		{
			int  colorType = imageSpace;
			if (colorType == 0)
			{
				dataBytes = PixelFormat.grayscale(precision);
			}
			else if (colorType == 1)
			{
				dataBytes = PixelFormat.ycbcr(precision);
			}
			else if (colorType == 2)
			{
				dataBytes = PixelFormat.cmyk(precision);
			}
			else if (colorType == 3)
			{
				dataBytes = PixelFormat.ycck(precision);
			}
			else if (colorType == 4)
			{
				dataBytes = PixelFormat.rgb(precision);
			}
			else
			{
				throw new ArgumentOutOfRangeException("colorType");
			}
		}
		
		return dataBytes;
	}
	
	private BufferedResource exifData;
	private boolean metadataEnabled;
	private String getDescription()
	{
		synchronized (lock)
		{
			return encoder.getComment();
		}
	}
	
	private JfifHeader getEncoderExif()
	{
		synchronized (lock)
		{
			return encoder.getAcTable();
		}
	}
	
	/** 
	 Sets small image description.
	 
	 @param value 
	*/
	public final void setDescription(String value)
	{
		synchronized (lock)
		{
			encoder.setComment(value);
		}
	}
	
	@Override
	protected final void updateMetadata()
	{
		// update metadata information fields
		if (isMetadataLoaded())
		{
			try
			{
				StreamEncoder currentImage = getCurrentImage();
				currentImage = currentImage != null ? currentImage : new StreamEncoder();
				DateTime currentDate = DateTime.now();
				currentImage.writeText(StringUtils2.formatInvariant("", currentDate.getYear(), currentDate.getMonth(), currentDate.getDay(), currentDate.getHour(), currentDate.getMinute(), currentDate.getSecond()));
				setEncoderImage(currentImage);
			}
			catch (RuntimeException e)
			{
				Logger2.log(StringUtils2.concatStrings("Exception on WaveletMap.Duplicate: ", e.toString()));
			}
		}
		
		super.updateMetadata();
	}
	
	/** 
	 Gets the pixel format derived from the encoder settings.
	 
	*/
	@Override
	public final PixelFormat getRawDataFormat()
	{
		synchronized (lock)
		{
			return pixelFormatOf(encoder.getStride(), encoder.getPrecision() & 0xff);
		}
	}
	
	public final void setExifData(BufferedResource value)
	{
		synchronized (lock)
		{
			exifData = value;
		}
	}
	
	@Override
	public final long getEstimatedBytes()
	{
		return 8L;
	}
	
	/** 
	 Gets the bits per pixel of the pixel format.
	 
	*/
	@Override
	public final int getPixelFormat()
	{
		return getRawDataFormat().getChannelCount() * 8;
	}
	
	@Override
	protected final boolean supportsPixelMode(int mode)
	{
		if (mode == 2 || mode == 1)
		{
			return true;
		}
		return super.supportsPixelMode(mode);
	}
	
	/** 
	 Sets the xmp data source.
	 
	 @param value Source to store.
	*/
	public final void setXmpData(BufferedResource value)
	{
		synchronized (lock)
		{
			xmpData = value;
		}
	}
	
	@Override
	public final int getHeight()
	{
		return height;
	}
	
	/** 
	 Gets the width of this image in pixels.
	 
	*/
	@Override
	public final int getWidth()
	{
		return width;
	}
	
	/** 
	 Width of the image.
	 
	*/
	private int width;
	/** 
	 Height of the image.
	 
	*/
	private int height;
	private BufferedResource xmpData;
	/** 
	 Sets the JFIF data.
	 
	 @param value JFIF data.
	*/
	public final void setEncoderExif(JfifHeader value)
	{
		synchronized (lock)
		{
			if (encoder != null && this.encoder.getAcTable() != null && this.encoder.getAcTable().getThumbnail() != null)
			{
				disposables.addItem(this.encoder.getAcTable().getThumbnail());
			}
			
			if (encoder != null)
			{
				encoder.setAcTable(value);
			}
		}
	}
	
	/** 
	 Sets the exif data of the encoder.
	 
	 @param value 
	*/
	public final void setEncoderImage(StreamEncoder value)
	{
		synchronized (lock)
		{
			if (encoder != null && this.encoder.getDcTable() != null && this.encoder.getDcTable().getPattern() != null)
			{
				disposables.addItem(this.encoder.getDcTable().getPattern());
			}
			
			if (encoder != null)
			{
				encoder.setDcTable(value);
			}
		}
	}
	
	public final BufferedResource getExifData()
	{
		synchronized (lock)
		{
			return exifData;
		}
	}
	
	public final boolean isMetadataEnabled()
	{
		return metadataEnabled;
	}
	
	/** 
	 Gets the XMP data.
	 
	*/
	@Override
	public final XmpSerializer createFactory()
	{
		synchronized (lock)
		{
			return encoder.getQuantTable();
		}
	}
	
	@Override
	public final void setRasterData(XmpSerializer value)
	{
		synchronized (lock)
		{
			encoder.setQuantTable(value);
		}
	}
	
	/** 
	 Gets the xmp data source.
	 
	*/
	public final BufferedResource getXmpData()
	{
		synchronized (lock)
		{
			return xmpData;
		}
	}
	
	private EncodeParams encoder;
	public final EncodeParams getEncoder()
	{
		return encoder;
	}
	
	@Override
	protected final void releaseResources()
	{
		// clear all resources used
		{
			if (getCurrentImage() != null && getCurrentImage().getPattern() != null)
			{
				disposables.addItem(getCurrentImage().getPattern());
				getCurrentImage().setPattern(null);
			}
		}
		
		{
			if (getEncoderExif() != null && getEncoderExif().getThumbnail() != null)
			{
				disposables.addItem(getEncoderExif().getThumbnail());
				getEncoderExif().releaseThumbnail(null);
			}
		}
		
		{
			ResizableList.ListEnumerator<Image2> enumerator = disposables.enumerate();
			try
			{
				while (enumerator.hasNext())
				{
					Image2 image = enumerator.next();
					Disposable disposable = TypeUtil.asType(image, Disposable.class);
					if (disposable != null)
					{
						disposable.dispose();
					}
				}
			}
			finally
			{
				if (TypeUtil.isInstance(enumerator, Disposable.class))
				{
					enumerator.dispose();
				}
			}
		}
		
		super.releaseResources();
	}
	
	/** 
	 Updates the image size.
	 
	 @param width New width.
	 @param height New height.
	*/
	@Override
	protected final void processPixels(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
	
	@Override
	protected final void writeStreamImpl(ByteStream stream)
	{
		updateMetadata();
		writeImage(this, stream, getEncoderExif(), getCurrentImage(), createFactory(), encoder, getBounds());
	}
}
