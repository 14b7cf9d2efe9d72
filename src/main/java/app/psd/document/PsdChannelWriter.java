/*
 * Serialises a list of layers and extra resource blocks into the layer-and-mask section of a PSD
 * stream. First call prepareLayers to store the layers and compute each one's visibility override.
 * Then writeImageData has every non-empty layer rendered through ColorChannelConverter, which
 * turns packed ARGB pixels into per-channel byte buffers, optionally RLE-compressed, for the
 * header's color mode. writeImageData then computes the section sizes and writes the length
 * fields, layer records, channel data, padding, mask data and padded resource blocks in that
 * order. setChannelInfos also reports the new blocks to the registered listener.
 */
package app.psd.document;

import psd.error.ArgumentNullException;
import psd.error.NotSupportedException;
import app.errors2.CacheException;
import app.geometry.ByteConverter;
import app.cache.array.Allocators;
import app.codec.bitio.RleCompressor;
import app.codec.reader.ImageRleDataWriter;
import app.array2.MathOps;
import app.array2.ObjectArray;
import app.array2.StringUtils2;
import app.array2.TypedHandler;
import app.file.ByteSink;
import app.metrics.ImageHeader;
import app.metrics.PsdLayer;
import app.metrics.ResourceBlock;
import app.metrics.ResourceEntry;
import app.collections2.HashDictionary;
import app.collections2.ResizableList;
import app.palette.registry.ShortPaletteRegistry;
import app.palette.registry.ShortPaletteRegistryHolder;
import app.arrays.TypeUtil;
import image.png.util.BitFlags;
import image.png.util.ElementList;
import psd.layer.effects.BlendModeKey;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;

public class PsdChannelWriter {
	/**
	 * Element list built with this writer; listener is the handler that setChannelInfos calls on
	 * every change.
	 */
	public final ElementList<TypedHandler<PathRecord>> listenerEntry = new ShapeCacheEntry(this);
	TypedHandler<PathRecord> listener;
	/**
	 * Extra resource blocks written after the layer data; each is padded to a 4-byte boundary.
	 */
	private ResourceBlock[] channelInfos;
	/**
	 * When null, writeImageData writes a 4-byte zero mask size instead and leaves the 16 mask
	 * bytes out of the section length.
	 */
	private ImageHeader layerMask;
	/**
	 * When set, the layer count is written negated.
	 */
	private boolean negativeLayerCount;
	private final ResizableList<PsdLayer> layers = new ResizableList<>();
	private boolean layersDisabled = false;
	private ImageState context = null;

	/**
	 * Total bytes the channel infos take on disk: each block's body length, plus its
	 * version-dependent length field, plus padding to a multiple of 4. Example: a body of 10 bytes
	 * adds 10 + field size + 2. Returns 0 when no blocks are set.
	 */
	private int channelDataSize(int psdHeaderVersion) {
		int result = 0;

		if (this.getChannelInfos() != null) {
			for (ResourceBlock channelInfo : this.getChannelInfos()) {
				result += channelInfo.getLength() + channelInfo.lengthFieldSize(psdHeaderVersion);

				if (channelInfo.getLength() % 4 != 0) {
					result += 4 - channelInfo.getLength() % 4;
				}
			}
		}

		return result;
	}

	/**
	 * Writes a section length as 4 bytes for version 1 and 8 bytes for version 2; version 1 casts
	 * the long to int. Any other version throws.
	 */
	private static void writeLengthField(SubStream stream, long longValue, int psdHeaderVersion) {

		switch (psdHeaderVersion) {
			case 1:
				stream.writeAll(ByteConverter.intToBytes((int) longValue));
				break;
			case 2:
				stream.writeAll(ByteConverter.longToBytes(longValue));
				break;
			default:
				throw new CacheException("Unsupported PSDHeader version");
		}
	}

	public void setContext(ImageState state) {
		this.context = state;
	}

	final void disableLayers(boolean value) {
		this.layersDisabled = value;
	}

	public boolean isNegativeLayerCount() {
		return negativeLayerCount;
	}

	/**
	 * Builds the whole section in one pass. It renders the layers into channels, derives the
	 * sizes, then writes everything in the order the sizes assume. A null stream is rejected
	 * before any work is done.
	 */
	public final void writeImageData(SubStream stream, int sizeInBits, int bitsPerChannel, TextLayout2 colorLookup, PsdHeader header, int compressionVersion)
	{
		if (stream == null) {
			throw new ArgumentNullException("stream");
		}

		// Stays filled with nulls when layers are disabled; only its length is read in that case.
		var writtenLayers = new PsdLayer[layers.size()];

		if (!layersDisabled) {
			for (int i = 0; i < layers.size(); i++) {
				// Layers with zero width and height have no pixels to convert, so the original
				// object is written as is.
				if (layers.get(i).getWidth() == 0 && layers.get(i).getHeight() == 0) {
					writtenLayers[i] = layers.get(i);
				} else {
					// The duplicate receives the new header, color lookup and converted channels,
					// so the stored layer keeps its own channels.
					var processedLayer = layers.get(i).duplicate();
					processedLayer.setHeader(header);
					processedLayer.setPalette(colorLookup);
					var converter = new ColorChannelConverter(layers.get(i), bitsPerChannel, colorLookup, header, compressionVersion);
					Rect2 sourceRect = new Rect2(0, 0, layers.get(i).getWidth(), layers.get(i).getHeight());
					// renderTo feeds the layer's pixels to converter.shape, which fills the
					// channel array read on the next line.
					layers.get(i).renderTo(sourceRect, converter);
					processedLayer.setChannels(converter.getChannels());
					writtenLayers[i] = processedLayer;
				}
			}
		}

		// Layer-info length: record sizes plus 2 bytes for the layer count, rounded up to 4.
		// Example: records of 37 bytes give 39, padded to 40.
		var paddedLength = 0;
		var psdLength = 0L;

		if (!layersDisabled) {
			for (var wl : writtenLayers) {
				paddedLength += wl.getLayerRecordSize();
			}
			if (paddedLength > 0) {
				paddedLength += 2;
			}

			int paddingSkip = paddedLength % 4;
			if (paddingSkip != 0) {
				paddedLength += 4 - paddingSkip;
			}
		}

		var psdVersion = header.getVersion();

		// With layers: layer info, 16 mask bytes if a mask exists, and the resource blocks, plus
		// 8. Example: 40 + 16 + 12 = 68, then 76.
		if (paddedLength > 0) {
			psdLength = paddedLength;
			if (layerMask != null) psdLength += 16;
			psdLength += channelDataSize(psdVersion);

			if (psdLength > 0) {
				psdLength += 8;
			}
		}
		else if (layersDisabled) {
			psdLength = paddedLength;
			psdLength += channelDataSize(psdVersion);

			if (psdLength > 0) {
				psdLength += 4;
			}
		}

		// Version 2 adds 4 bytes when layers exist, since its length fields are wider.
		if (psdVersion == 2 && !(writtenLayers.length <= 0)) {
			psdLength += 4;
		}

		// 16-bit RGB documents with layers reserve 4 more bytes.
		if (bitsPerChannel == 16 && (header.getColorMode() == 3 & writtenLayers.length > 0)) {
			psdLength += 4;
		}

		// Always written, so an empty section is just this length field holding 0.
		writeLengthField(stream, psdLength, psdVersion);

		if (psdLength > 0) {

			if (!layersDisabled) {
				writeLengthField(stream, paddedLength, psdVersion);
				// The count is stored as a short, so it wraps above 32767 layers.
				short val = (short) writtenLayers.length;
				val = isNegativeLayerCount() ? (short) -val : val;
				stream.writeAll(ByteConverter.shortToBytes(val));

				// All records come first, then the channel data of every layer in the same order,
				// matching the layout the records describe.
				for (var writtenLayer : writtenLayers) {
					writtenLayer.writeRecord(stream, psdVersion);
				}

				for (var writtenLayer : writtenLayers) {

					if (writtenLayer.getChannels() != null) {
						for (var channel : writtenLayer.getChannels()) {
							channel.writeTo(stream);
						}
					}
				}

				// Produces the same padding that was counted in paddedLength, so the bytes written
				// match the declared length.
				stream.writeAll(createLayerPadding(writtenLayers));

				if (layerMask != null) {
					layerMask.writeTo(stream);
				}
				else {
					byte[] maskSize = new byte[4];
					stream.writeAll(maskSize);
				}
			}

			if (this.getChannelInfos() != null) {
				// For 16 bits per channel, two zero ints are written before the resource blocks.
				if (bitsPerChannel == 16) {
					stream.writeAll(ByteConverter.intToBytes(0));
					stream.writeAll(ByteConverter.intToBytes(0));
				}

				for (ResourceBlock channelInfo : this.getChannelInfos()) {
					channelInfo.writeBody(stream, psdVersion);
					// Pads each block to a multiple of 4, as channelDataSize counted.
					int pad = channelInfo.getLength() % 4;

					if (pad != 0) {
						byte[] pad2 = new byte[4 - pad];
						stream.writeAll(pad2);
					}
				}
			}
		}
	}

	/**
	 * Besides storing the array, notifies the listener with a PathRecord wrapping it; no event is
	 * raised while no listener is set.
	 */
	public void setChannelInfos(ResourceBlock[] value) {
		this.channelInfos = value;

		if (listener != null) {
			listener.handle(this, new PathRecord(value));
		}
	}

	public boolean isLayersDisabled() {
		return layersDisabled;
	}

	public ImageState getContext() {
		return context;
	}

	/**
	 * Repeats writeImageData's layer-info rounding and returns only the zero bytes needed.
	 * Example: 37 + 2 = 39 leaves 3, so 1 byte is returned. An empty array gives no padding.
	 */
	public byte[] createLayerPadding(PsdLayer[] layers) {
		int paddedLength = 0;

		for (var layer : layers) {
			paddedLength += layer.getLayerRecordSize();
		}

		if (paddedLength > 0) {
			paddedLength += 2;
		}

		int paddingSkip = paddedLength % 4;
		int paddingSize = 0;

		if (paddingSkip != 0) {
			paddingSize = 4 - paddingSkip;
		}

		return new byte[paddingSize];
	}

	/**
	 * Replaces the stored layers and walks them from the last one down to index 1. It keeps a
	 * stack of visibility flags that starts with true. A BlendModeKey block with opacity 3 pops
	 * the stack. One with opacity 1 or 2 pushes the layer's own flag ANDed with every flag on the
	 * stack. Each visited layer takes the top of the stack as its visibility override. Only the
	 * first BlendModeKey of a layer is examined. A null argument just clears the list.
	 */
	public void prepareLayers(PsdLayer[] value) {
		this.layers.clear();

		if (value != null) {
			this.layers.addRange(ObjectArray.asGenericList(value));

			var values = this.layers.toArray(new PsdLayer[0]);

			var visible = new ResizableList<>();
			visible.addItem(Boolean.TRUE);

			for (int i = values.length - 1; i > 0; i--) {
				PsdLayer layer = values[i];

				if (layer.getBlocks() != null) {
					for (ResourceBlock block : layer.getBlocks()) {
						if (TypeUtil.isInstance(block, BlendModeKey.class)) {
							BlendModeKey blockKey = (BlendModeKey) block;

							if (blockKey.getOpacity() == 3) {
								visible.removeAt(visible.size() - 1);
							}

							if (blockKey.getOpacity() == 1 || blockKey.getOpacity() == 2) {
								Boolean visibility = layer.isVisibleByFlags();

								for (int v = 0; v < visible.size(); v++) {
									visibility &= ((Boolean) visible.get(v));
								}

								visible.addItem(visibility);
								break;
							}

							break;
						}
					}
				}

				layer.setVisibleOverride((Boolean) visible.get(visible.size() - 1));
			}
		}
	}

	public void setNegativeLayerCount(boolean value) {
		this.negativeLayerCount = value;
	}

	public ResourceBlock[] getChannelInfos() {
		return channelInfos;
	}

	final void setLayerMask(ImageHeader layerMask) {
		this.layerMask = layerMask;
	}

	/**
	 * Returns a fresh array, so changes to it do not affect the stored list.
	 */
	public PsdLayer[] getLayers() {
		return layers.toArray(new PsdLayer[0]);
	}

	/**
	 * Pixel callback handed to PsdLayer.renderTo: it splits a layer's ARGB pixels into the
	 * channels the header's color mode needs, then stores raw or RLE-compressed bytes on each new
	 * channel entry.
	 */
	static final class ColorChannelConverter implements TextShaper {
		private ResourceEntry[] channels;
		private final PsdLayer layer;
		private final int bitsPerChannel;
		private final TextLayout2 colorLookup;
		private final PsdHeader header;
		/**
		 * -1 keeps each source channel's compression id; any other value overrides it for every
		 * channel.
		 */
		private int compressionVersion;

		public ColorChannelConverter(PsdLayer layer, int bitsPerChannel, TextLayout2 colorLookup, PsdHeader header, int compressionVersion) {
			this.layer = layer;
			this.bitsPerChannel = bitsPerChannel;
			this.colorLookup = colorLookup;
			this.header = header;
			this.compressionVersion = compressionVersion;
		}

		/**
		 * Null until shape runs, and stays null if the layer has no channels.
		 */
		public final ResourceEntry[] getChannels() {
			return channels;
		}

		@Override
		public final void shape(Rect2 rect, int[] colors, Point2 uniformScaleResult, Point2 finalSize) {
			if (layer.getChannels() == null)
				return;

			// Negative tags are mask or transparency channels, so each adds one channel on top of
			// the color mode's count.
			int transparencyMaskCount = 0;
			int maxChannelNumber = 0;

			ResourceEntry[] sourceChannels = layer.getChannels();

			for (int c = 0; c < sourceChannels.length; c++) {
				if (sourceChannels[c].getTag() < 0) {
					transparencyMaskCount++;
				}
			}

			// Checks the header's channel count for the mode and sets how many color channels to
			// produce.
			switch (header.getColorMode()) {
				case 2:
					if (header.getChannels() > 1) {
						throw new CacheException("Indexed mode can not contain more than 1 channel");
					}
					maxChannelNumber = 1;
					break;
				case 8:
				case 1:
					if (header.getChannels() <= 0 || header.getChannels() > 2)
						throw new CacheException("Grayscale and duotone modes can not contain less than 1 channel and more than 2 channels");
					maxChannelNumber = 1;
					break;
				case 3:
				case 9:
					if (header.getChannels() < 3 || header.getChannels() > 4)
						throw new CacheException("Rgb and Lab modes can not contain less than 3 channels and more than 4 channels");
					maxChannelNumber = 3;
					break;
				case 4:
				case 7:
					if (header.getChannels() < 4 || header.getChannels() > 5)
						throw new CacheException("Cmyk and multichannel modes can not contain less than 4 channels and more than 5 channels");
					maxChannelNumber = 4;
					break;
				default:
					throw new NotSupportedException(StringUtils2.concatStrings("The conversion PSD channels to " , BitFlags.nameOf(ShortPaletteRegistry.class, header.getColorMode()), "is not supported at the moment."));
			}

			// Example: an RGB layer with tags -1, 0, 1 and 2 gives 3 + 1 = 4 channels.
			var newChannelCount = maxChannelNumber + transparencyMaskCount;
			this.channels = new ResourceEntry[newChannelCount];

			var maxTag = (short) 0;
			var f = 0;

			for (int c = 0; c < sourceChannels.length; c++) {
				var channel = sourceChannels[c];

				var tag = channel.getTag();

				// Negative tags always pass this test, so masks and transparency are copied along
				// with the color channels below the limit.
				if (tag <= maxChannelNumber - 1) {
					var newChannel = new ResourceEntry();
					newChannel.setTag(tag);
					var id = compressionVersion;
					newChannel.setResourceId(id == -1 ? channel.getResourceId() : (short)id);
					this.channels[f++] = newChannel;

					if (tag > maxTag) {
						maxTag = tag;
					}
				}
			}

			// Fills any color channels the source lacked with tags after the highest one copied.
			// Example: RGB source tags 0 and -1 copy both, then add tags 1 and 2.
			for (; f < newChannelCount; f++) {
				var newChannel = new ResourceEntry();
				newChannel.setTag((++maxTag));
				var id = compressionVersion;
				newChannel.setResourceId(id == -1 ? (short) 0 : (short)id);
				this.channels[f] = newChannel;
			}

			ResourceEntry maskChannel = null;
			ResourceEntry realMaskChannel = null;

			// Mask channels keep their existing bytes, stored through getName, rather than being
			// rebuilt from the pixels.
			for (int c = 0; c < layer.getChannels().length; c++) {
				var entry = layer.getChannels()[c];
				if (entry.getTag() == -2) maskChannel = entry;
				else if (entry.getTag() == -3) realMaskChannel = entry;
			}

			var buffers = new HashDictionary<Integer, byte[]>();

			for (int i = 0; i < channels.length; i++) {
				var current = channels[i];

				if (current.getTag() == -2) {
					buffers.add(-2, maskChannel.getName());
				} else if (current.getTag() == -3) {
					buffers.add(-3, realMaskChannel.getName());
				} else {
					// One buffer per produced channel, sized width times height times bytes per
					// sample, from allocator 0; a null result throws.
					byte[] channelArray = (byte[])Allocators.getAllocator(0).allocateSingle(byte.class, rect.getWidth() * rect.getHeight() * (bitsPerChannel / 8));
					if (channelArray == null) {
						throw new CacheException("Can not allocate memory for channels storing");
					}

					buffers.add((int) current.getTag(), channelArray);
				}
			}

			// Each pixel is packed ARGB: red in bits 16-23, green in 8-15, blue in 0-7 and alpha
			// in 24-31.
			for (int i = 0; i < colors.length; i++) {
				switch (header.getColorMode()) {

					//greyscale or duotone
					case 1:
					case 8:
						// Grayscale and duotone take only the red byte.
						buffers.get(0)[i] = (byte) (colors[i] >> 16);
						break;

					//rgb
					case 3:
						buffers.get(0)[i] = (byte) (colors[i] >> 16);
						buffers.get(1)[i] = (byte) (colors[i] >> 8);
						buffers.get(2)[i] = (byte) colors[i];
						break;

					//cmyk or multichannel
					case 4:
					case 7:

						// Trace for pure red (255,0,0): c1 = 1, m1 = y1 = 0, k1 = 0, i1 = 1. The
						// channels become 255, 0, 0, and the fourth becomes 255 for CMYK or 0 for
						// multichannel.
						var r8 = (byte) (colors[i] >> 16);
						var g8 = (byte) (colors[i] >> 8);
						var b8 = (byte) colors[i];

						double c1 = (double) (r8 & 0xFF) / 255;
						double m1 = (double) (g8 & 0xFF) / 255;
						double y1 = (double) (b8 & 0xFF) / 255;

						double k1 = 1 - MathOps.maxDouble(c1, MathOps.maxDouble(m1, y1));
						double i1 = k1 == 1 ? 1 : 1 - k1;

						buffers.get(0)[i] = TypeUtil.toByte(255 - ((1 - c1 - k1) / i1) * 255);
						buffers.get(1)[i] = TypeUtil.toByte(255 - ((1 - m1 - k1) / i1) * 255);
						buffers.get(2)[i] = TypeUtil.toByte(255 - ((1 - y1 - k1) / i1) * 255);

						if (header.getColorMode() == 4) {
							buffers.get(3)[i] = TypeUtil.toByte(255 - k1 * 255);
						} else {
							buffers.get(3)[i] = (byte) 0;
						}

						break;

					// index
					case 2:
						// The lookup's index for the color is truncated to one byte.
						int colorIndex = colorLookup.getBreak(colors[i]);
						buffers.get(0)[i] = (byte) colorIndex;
						break;

					// lab
					case 9:
						double[] x = new double[]{0};
						double[] y = new double[]{0};
						double[] z = new double[]{0};

						byte r = (byte) (colors[i] >> 16);
						byte g = (byte) (colors[i] >> 8);
						byte b = (byte) colors[i];

						// Linearises sRGB, converts to XYZ, normalises by the reference white,
						// then derives L, a and b, each cut to a byte.
						var Rrgb = (float) (r & 0xFF) / 255;
						var Grgb = (float) (g & 0xFF) / 255;
						var Brgb = (float) (b & 0xFF) / 255;

						double Rsrgb = Rrgb;
						double Gsrgb = Grgb;
						double Bsrgb = Brgb;

						// Convert sRGB to linear RGB
						double Rlin;
						if (Rsrgb > 0.04045) {
							Rlin = MathOps.pow((Rsrgb + 0.055) / 1.055, 2.4f);
						} else {
							Rlin = Rsrgb / 12.92;
						}
						double Glin = (Gsrgb > 0.04045) ? MathOps.pow((Gsrgb + 0.055) / 1.055, 2.4) : Gsrgb / 12.92;
						double Blin = (Bsrgb > 0.04045) ? MathOps.pow((Bsrgb + 0.055) / 1.055, 2.4) : Bsrgb / 12.92;

						double r100 = Rlin * 100;
						double g100 = Glin * 100;
						double b100 = Blin * 100;

						// Convert linear RGB to XYZ
						x[0] = 0.4124 * r100 + 0.3576 * g100 + 0.1805 * b100;
						y[0] = 0.2126 * r100 + 0.7152 * g100 + 0.0722 * b100;
						z[0] = 0.0193 * r100 + 0.1192 * g100 + 0.9505 * b100;

						double XcieLAB = x[0];
						double YcieLAB = y[0];
						double ZcieLAB = z[0];

						byte[] l = new byte[]{0};
						byte[] a = new byte[]{0};
						byte[] bCIELAB = new byte[]{0};
						double fx, fy, fz;

						// Normalize XYZ values
						double xr = XcieLAB / 95.047;
						double yr = YcieLAB / 100.000;
						double zr = ZcieLAB / 108.883;

						// Convert XYZ to LAB
						fx = (xr > 0.008856) ? MathOps.pow(xr, 1.f / 3.f) : (0.13793103396892548 + 7.787 * xr);
						fy = (yr > 0.008856) ? MathOps.pow(yr, 1.f / 3.f) : (0.13793103396892548 + 7.787 * yr);
						fz = (zr > 0.008856) ? MathOps.pow(zr, 1.f / 3.f) : (0.13793103396892548 + 7.787 * zr);

						l[0] = TypeUtil.toByte(116 * fy - 16);
						a[0] = TypeUtil.toByte(500 * (fx - fy));
						bCIELAB[0] = TypeUtil.toByte(200 * (fy - fz));

						byte l1 = l[0];
						byte a1 = a[0];
						byte b1 = bCIELAB[0];

						// write channel

						buffers.get(0)[i] = l1;
						buffers.get(1)[i] = a1;
						buffers.get(2)[i] = b1;

						break;

					default:
						throw new NotSupportedException(StringUtils2.concatStrings("The conversion PSD channels to ", BitFlags.nameOf(ShortPaletteRegistry.class, header.getColorMode()), " color format is not supported at the moment."));
				}

				//transparency mask
				if (buffers.containsKey(-1)) {
					// The unsigned shift makes the alpha a plain 0-255 value before the cast.
					buffers.get(-1)[i] = (byte) (colors[i] >>> 24);
				}
			}

			// Second pass: mask channels get their stored bytes back; other channels get raw or
			// compressed data based on their compression id.
			for (int i = 0; i < channels.length; i++) {
				var current = channels[i];
				var currentTag = current.getTag();

				//skip user masks
				if (currentTag == -2 || currentTag == -3) {
					current.setName(buffers.get((int) currentTag));
					continue;
				}

				switch (current.getResourceId()) {
					//raw data. do nothing here
					case 0:
						current.setName(buffers.get((int) currentTag));
						break;

					//rle compressed data
					case 1:
						SubStream channelStream = new SubStream(new ByteSink(), true);
						try {
							// The table size and element count are doubled for version 2 headers,
							// which the compressor is also told about.
							var rowBytes = this.layer.getRowBytesForWidth(bitsPerChannel);
							var tableSize = RleCompressor.tableBytes(rowBytes, this.layer.getHeight());
							var maxElements = this.layer.getHeight() << 1;

							if (header.getVersion() == 2) {
								maxElements <<= 1;
								tableSize <<= 1;
							}

							var tableHolder = new ImageRleDataWriter.BlockBase[]{null};
							var packedHolder = new ImageRleDataWriter.BlockBase[]{null};

							ImageRleDataWriter.allocateBuffers(maxElements, tableSize, tableHolder, packedHolder);

							ImageRleDataWriter.BlockBase tableBuffer = tableHolder[0];
							ImageRleDataWriter.BlockBase packedBuffer = packedHolder[0];

							var writer = new RleCompressor(tableSize, rowBytes, layer.getHeight(), layer.getHeight(), packedBuffer, tableBuffer, header.getVersion() == 2);

							var data = buffers.get((int) currentTag);
							writer.compress(data, 0, data.length);

							// The row table is written before the packed rows, and both are read
							// back as one byte array for the channel.
							tableBuffer.flushTo(channelStream);
							packedBuffer.flushTo(channelStream);
							current.setName(channelStream.readRange(0L, channelStream.getLength()));

						} finally {
							// The in-memory stream is disposed even when compression throws.
							channelStream.dispose();
						}

						break;

					default:
						// Compression ids other than 0 and 1 are rejected.
						throw new NotSupportedException(StringUtils2.concatStrings("The PSD channels compression ", BitFlags.nameOf(ShortPaletteRegistryHolder.class, current.getResourceId()), " is not supported at the moment."));
				}
			}
		}
	}
}
