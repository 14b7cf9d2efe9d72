/*
 * Parses the layer-and-mask section of a PSD or PSB stream into a PsdChannelWriter. readPsd reads
 * the section length, then calls readLayers to parse every layer record, then decodes each layer's
 * channel image data, then reads the global mask header and trailing resource blocks up to the
 * section end. readLayers returns, per layer index, the byte lengths of that layer's channels, and
 * readPsd relies on those lengths to step through the channel data. Both methods dispose layers or
 * block-owned nodes they built when a read fails partway. The header version selects 4-byte
 * (version 1) or 8-byte (version 2) length fields throughout.
 */
package app.psd.document;

import app.array2.Disposable;
import app.array2.MathOps;
import app.array2.NumberOps;
import app.array2.ObjectArray;
import app.array2.StringUtils2;
import app.codec.reader.PsdUtil;
import app.collections2.HashDictionary;
import app.collections2.ResizableList;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import app.errors2.CacheException;
import app.file.ByteSink;
import app.file.ByteStream;
import app.geom.curve.PathRasterizer;
import app.geometry.ByteConverter;
import app.image.event.LightFactory;
import app.io.binary.BinaryReader;
import app.io.binary.FastBinaryReader;
import css.values.lists.SafeList;
import math.spline.NodeArrayProvider;
import app.metrics.ChannelList;
import app.metrics.ImageHeader;
import app.metrics.LayerGroup;
import app.metrics.LayerRecord;
import app.metrics.Metrics;
import app.metrics.PsdLayer;
import app.metrics.ResourceBlock;
import app.metrics.ResourceEntry;
import app.metrics.ResourceReader;
import app.metrics.ShortValueResource;
import app.metrics.TextLayer;
import app.metrics.VersionInfoResource;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import psd.error.ArgumentNullException;
import psd.layer.effects.BlendModeKey;
import psd.layer.effects.AbstractFixedBlock;
import psd.layer.effects.RawBytesBlock;
import psd.layer.effects.LayerInfoBlock;
import psd.layer.effects.TaggedBytesBlock;
import psd.layer.effects.RecordList;
import app.geometry.matrix.ElementFactory;

/**
 * Static helpers only; all state lives in local variables and in the PsdChannelWriter passed
 * between the methods.
 */
public final class PsdReader {

	/**
	 * Layer kinds returned by resourceKind; 1 stands for a plain layer.
	 */
	private static final byte LAYER_TEXT = 2;
	private static final byte LAYER_VECTOR = 3;
	private static final byte LAYER_3D = 4;

	/**
	 * Reads layerCount layer records in order and hands the built layers to result.prepareLayers.
	 * The returned map is keyed by layer index and lists each channel's data length in channel
	 * order. readPsd reads channel data with it, so the two must stay index-aligned.
	 */
	private static HashDictionary<Integer, SafeList<Long>> readLayers(SubStream stream, int layerCount, PsdHeader header,
			TextLayout2 text, PsdChannelWriter result, int version) {

		ResizableList<PsdLayer> layers = new ResizableList<PsdLayer>();
		HashDictionary<Integer, SafeList<Long>> lengthAddrs = new HashDictionary<Integer, SafeList<Long>>();

		// Group state: groupStart is the index of the layer holding the opening marker, and
		// insideGroup toggles between 0 and 1 at each marker.
		int groupStart = -1;
		boolean groupVisible = true;
		int insideGroup = 0;

		for (int i = 0; i < layerCount; ++i) {
			// A layer read while a group is open inherits the group's visibility; outside a group
			// it starts visible.
			boolean isVisible = insideGroup == 0 || groupVisible;

			// Fixed 18-byte record: four ints for top, left, bottom and right, then a short
			// channel count.
			byte[] buffer = PsdUtil.readFully(stream, 18);
			int top = ByteConverter.readInt(buffer, 0);
			int left = ByteConverter.readInt(buffer, 4);
			int bottom = ByteConverter.readInt(buffer, 8);
			int right = ByteConverter.readInt(buffer, 12);
			short channelCount = ByteConverter.readShort(buffer, 16);
			if (channelCount < 0)
				throw new CacheException("Invalid channel count");

			// Keyed by i, so readPsd can find this layer's channel lengths with the same index.
			lengthAddrs.put(i, new SafeList<Long>());
			SafeList<Long> thisLayerLengthAddrs = lengthAddrs.get(i);
			ResourceEntry[] channels = new ResourceEntry[channelCount];
			for (int j = 0; j < channelCount; ++j) {

				byte[] channelPrefix = PsdUtil.readFully(stream, 2);
				ResourceEntry channelEntry = new ResourceEntry();
				channelEntry.setTag(ByteConverter.readShort(channelPrefix, 0));

				// Each channel is a 2-byte tag followed by a length field of 4 or 8 bytes,
				// depending on the version.
				thisLayerLengthAddrs.addItem(readLengthField(stream, version));
				channels[j] = channelEntry;
			}

			// Sixteen bytes: signature at 0, blend mode at 4, opacity, clipping, flags and another
			// byte at 8 to 11, then the extra-data length at 12.
			byte[] blendModeKey = PsdUtil.readFully(stream, 16);
			// "8BIM"
			if (0x3842494D != ByteConverter.readInt(blendModeKey, 0)) {
				throw new CacheException(StringUtils2.formatInvariant("The blend mode signature was unexpected. 0x{0}",
						NumberOps.formatWith(ByteConverter.readInt(blendModeKey, 0), "x", CallContext.invariant())));
			}

			// The mask keeps the value unsigned in a long, so a key with the top bit set is not
			// negative.
			long blendMode = ByteConverter.readUnsignedInt(blendModeKey, 4) & 0xFFFFFFFFL;
			byte opacity = blendModeKey[8];
			byte isClipping = blendModeKey[9];
			byte flags = blendModeKey[10];
			byte clipping = blendModeKey[11];

			ResizableList<ResourceBlock> blocks = new ResizableList<ResourceBlock>();

			PsdLayer tempLayer = null;
			boolean layerRead = false;

			// layerRead is set only after the layer is stored in layers; the finally block
			// disposes partial work otherwise.
			try {

				// A length of 0 or less means no mask, name or blocks, and the layer is built from
				// the fixed fields only.
				int variableDataLength = ByteConverter.readInt(blendModeKey, 12);
				String name = null;
				Metrics firstChannel = null;

				ChannelList layerMask = null;
				LayerRecord extra = null;
				boolean isBlendModeKey = false;

				if (variableDataLength > 0) {

					// Extra data
					long dataEnd = stream.getPosition() + variableDataLength;

					// Layer mask data
					long maskDataLength = ByteConverter
							.readUnsignedInt(PsdUtil.readFully(stream, 4), 0) & 0xFFFFFFFFL;

					// Only 20- and 36-byte mask records are parsed; any other size, including 0,
					// is skipped by seeking past it.
					if (maskDataLength == 20 || maskDataLength == 36) {

						if (maskDataLength == 20)
							extra = new ShortValueResource();
						else
							extra = new VersionInfoResource();

						byte[] layerMaskData = PsdUtil.readFully(stream, maskDataLength);
						extra.setTop(ByteConverter.readInt(layerMaskData, 0));
						extra.setLeft(ByteConverter.readInt(layerMaskData, 4));
						extra.setBottom(ByteConverter.readInt(layerMaskData, 8));
						extra.setRight(ByteConverter.readInt(layerMaskData, 12));
						extra.setClipping(layerMaskData[16]);
						extra.setOpacity(layerMaskData[17]);

						// A 20-byte record ends in a short at offset 18; a 36-byte record carries
						// two version bytes and four ints from offset 18 to 32.
						if (maskDataLength == 20)
							TypeUtil.tryCast(extra, ShortValueResource.class)
									.setValue(ByteConverter.readShort(layerMaskData, 18));
						else {
							VersionInfoResource resource = (VersionInfoResource) extra;
							resource.setMajorVersion(layerMaskData[18]);
							resource.setMinorVersion(layerMaskData[19]);
							resource.setImageWidth(ByteConverter.readInt(layerMaskData, 20));
							resource.setDataLength(ByteConverter.readInt(layerMaskData, 24));
							resource.setCount(ByteConverter.readInt(layerMaskData, 28));
							resource.setImageHeight(ByteConverter.readInt(layerMaskData, 32));
						}

					} else {

						// Origin 1: relative to the current position
						stream.seek(maskDataLength, 1);
					}

					// Real mask data

					long realDataLength = ByteConverter
							.readUnsignedInt(PsdUtil.readFully(stream, 4), 0) & 0xFFFFFFFFL;

					// A block shorter than 8 bytes has no leading entry and is skipped whole.
					if (realDataLength >= 8) {

						long endReal = stream.getPosition() + realDataLength;
						// Read the leading entry
						byte[] realData8 = PsdUtil.readFully(stream, 8);

						layerMask = new ChannelList();
						firstChannel = new Metrics();
						layerMask.setFirstChannel(firstChannel);

						firstChannel.setWidth(ByteConverter.readInt(realData8, 0));
						firstChannel.setHeight(ByteConverter.readInt(realData8, 4));

						// Converted to the bytes left after the leading 8-byte entry. For example,
						// 24 bytes leave 16, which gives metricCount 2.
						realDataLength = endReal - stream.getPosition();

						int metricCount = (int) (realDataLength / 8);

						Metrics[] metrics = new Metrics[metricCount];
						for (int j = 0; j < metrics.length; ++j) {

							byte[] realData8s = PsdUtil.readFully(stream, 8);
							Metrics pos = new Metrics();
							pos.setWidth(ByteConverter.readInt(realData8s, 0));
							pos.setHeight(ByteConverter.readInt(realData8s, 4));
							metrics[j] = pos;
						}

						layerMask.setChannels(metrics);

					} else {

						stream.seek(realDataLength, 1);
					}

					// Read name!
					name = PsdUtil.readPaddedString(stream);

					// Now, read blocks!
					while (dataEnd - stream.getPosition() >= 12) {

						// Blocks are read while at least 12 bytes remain, enough for the 12-byte
						// tag, tag and length header read below.
						ResourceBlock block = ResourceReader.readResource(stream.getStream(), version);
						boolean blockAdded = false;

						try {
							// When ResourceReader does not recognise the block, it is kept as raw
							// tagged bytes with its declared length.
							if (block == null) {

								byte[] blockBuffer = PsdUtil.readFully(stream, 12);
								block = new TaggedBytesBlock(ByteConverter.readInt(blockBuffer, 0),
										ByteConverter.readInt(blockBuffer, 4));

								int length = ByteConverter.readInt(blockBuffer, 8);
								TypeUtil.tryCast(block, TaggedBytesBlock.class).setData(PsdUtil.readFully(stream, length));
							}

							// The first marker opens a group, the next one closes it and
							// collects the layers read in between
							if (block instanceof BlendModeKey) {

								// Flags bit value 2 set means hidden. For example, flags 0x0A
								// gives isVisible false.
								if ((flags & 0xFF & 2) == 0)
									isVisible = true;
								else
									isVisible = false;

								// On the closing marker, each layer from groupStart up to but not
								// including i gets the marker's visibility, and all but the first
								// become children of the layer at groupStart. That layer must be a
								// LayerGroup, or the cast throws ClassCastException.
								if (insideGroup == 0) {

									groupVisible = isVisible;
									groupStart = i;

								} else {

									for (int j = groupStart; j < i; ++j) {
										layers.getItem(j).setVisibleOverride(isVisible);
										if (j != groupStart)
											((LayerGroup) layers.getItem(groupStart)).addChild(layers.getItem(j));
									}
								}

								insideGroup = insideGroup ^ 1;
								isBlendModeKey = true;
							}

							blocks.addItem(block);
							// Blocks are padded to 4 bytes. For example, length 13 gives 13 % 4 =
							// 1, so 3 bytes are skipped.
							if (block.getLength() % 4 != 0)
								stream.seek(4 - (block.getLength() % 4), 1);
							blockAdded = true;
						} finally {
							// A block that failed before being added to blocks owns any nodes it
							// produced, so those nodes are disposed here.
							if (!blockAdded) {
								NodeArrayProvider provider = TypeUtil.tryCast(block, NodeArrayProvider.class);
								if (provider != null && provider.getNodes() != null) {

									for (PsdLayer element : provider.getNodes()) {
										if (element != null && !element.isDisposed()) {
											element.dispose();
										}
									}
								}
							}
						}
					}

					// Origin 0: from the start
					stream.seek(dataEnd, 0);
				}

				// The kind comes from the first block of a special type, so the block order
				// decides it. The group marker only counts when no text, vector or 3D block is
				// present.
				byte layerKind = resourceKind(blocks);
				ResourceBlock[] blockArray = blocks.toArray(new ResourceBlock[0]);

				PsdLayer newLayer;
				if (layerKind == LAYER_TEXT)
					newLayer = TextLayer.create(header, text, result, blockArray);
				else if (layerKind == LAYER_VECTOR) {

					// Vector and 3D factories may return null; a plain layer is built instead.
					newLayer = ElementFactory.createElement(header, text, blockArray);

					if (newLayer == null)
						newLayer = PsdLayer.create(header, text);
				} else if (layerKind == LAYER_3D) {

					newLayer = LightFactory.createLight(header, text, blockArray, result);

					if (newLayer == null)
						newLayer = PsdLayer.create(header, text);

				} else if (isBlendModeKey) {

					newLayer = LayerGroup.create(header, text, result);

				} else
					newLayer = PsdLayer.create(header, text);

				newLayer.setBlocks(blockArray);

				tempLayer = newLayer;
				newLayer.setTop(top);
				newLayer.setLeft(left);
				newLayer.setBottom(bottom);
				newLayer.setRight(right);
				newLayer.setChannels(channels);
				newLayer.setTimestamp(blendMode);
				newLayer.setOpacity(opacity);
				newLayer.setClipping(isClipping);
				newLayer.setFlags(flags);
				newLayer.setClippingFlags(clipping);
				if (extra != null)
					newLayer.setExtraData(extra);

				if (layerMask != null)
					newLayer.setLayerMask(layerMask);
				if (name != null)
					newLayer.setNameUnchecked(name);
				// Applied after the blocks loop, so a group marker's flags override the inherited
				// visibility.
				newLayer.setVisibleOverride(isVisible);
				newLayer.setBlocks(blocks.toArray(new ResourceBlock[0]));
				// Marks the freshly parsed layer as unmodified after all the setters above.
				newLayer.setModified(false);

				layers.addItem(newLayer);
				// Cleared before layerRead is set, so the finally block never disposes a layer
				// already in the list.
				tempLayer = null;
				layerRead = true;

			} finally {
				// On any exception, the half-built layer and the nodes owned by blocks read so far
				// are disposed, and the exception propagates.
				if (!layerRead) {
					if (tempLayer != null)
						tempLayer.dispose();

					ResizableList.Enumerator<ResourceBlock> blockIterator = blocks.disposableIterator();
					try {
						while (blockIterator.hasNext()) {

							ResourceBlock block = blockIterator.next();
							NodeArrayProvider provider = TypeUtil.tryCast(block, NodeArrayProvider.class);
							if (provider != null && provider.getNodes() != null) {

								for (PsdLayer element : provider.getNodes()) {
									if (element != null && !element.isDisposed()) {
										element.dispose();
									}
								}
							}
						}
					} finally {
						if (TypeUtil.canCast(blockIterator, Disposable.class))
							blockIterator.dispose();
					}
				}
			}
		}

		// Publishes the layers to result; readPsd reads them back through result.getLayers().
		result.prepareLayers(layers.toArray(new PsdLayer[0]));
		return lengthAddrs;
	}

	/**
	 * Returns the parsed result and leaves the stream at the end of the section. A null stream
	 * throws ArgumentNullException.
	 */
	public static PsdChannelWriter readPsd(SubStream stream, PsdHeader header, TextLayout2 text) {

		if (stream == null) {
			throw new ArgumentNullException("Stream is null");
		}

		PsdChannelWriter result = new ExtendedPathRecord();
		boolean succeeded = false;

		try {

			long posBeforeLayer = stream.getPosition();
			// The section length does not count its own length field, so layersAddrs adds the
			// field size back.
			long lengthLayers = readLengthField(stream, header.getVersion());
			long layersAddrs = 0;

			if (header.getVersion() == 1)
				layersAddrs = 4;
			else if (header.getVersion() == 2)
				layersAddrs = 8;
			else
				throw new CacheException("Unsupported PSD Header version");

			// For example, version 1, position 100 and length 500 give endPos 100 + 500 + 4 = 604.
			long endPos = posBeforeLayer + lengthLayers + layersAddrs;

			// A section shorter than 4 bytes holds no layer data, and an empty result is returned.
			if (lengthLayers < 4) {
				succeeded = true;
				return result;
			}

			long layerLength = stream.getPosition();
			long layersTotalLength = readLengthField(stream, header.getVersion());
			// At least 2 bytes are needed for the layer count; otherwise layer parsing is skipped
			// and only the trailing data is read.
			if (layersTotalLength >= 2) {

				// Compute the layer end
				long layersEnd = layersAddrs + (layerLength + layersTotalLength);

				short bpc = header.getBitsPerChannel();

				byte[] countBytes = PsdUtil.readFully(stream, 2);

				short lengths = ByteConverter.readShort(countBytes, 0);

				// A negative count is recorded as a flag and its absolute value is used. For
				// example, -3 gives 3 layers.
				result.setNegativeLayerCount(lengths < 0 ? true : false);
				int layerCount = MathOps.absInt(lengths);

				HashDictionary<Integer, SafeList<Long>> layerLengths = readLayers(stream, layerCount, header, text,
						result, header.getVersion());
				ResizableList<PsdLayer> lightsLayers = new ResizableList<PsdLayer>(
						ObjectArray.asGenericList(result.getLayers()));
				int version = header.getVersion();

				// Channel data follows all layer records and uses the same layer and channel
				// order, so i and j index the same entries in layerLengths.
				for (int i = 0; i < layerCount; ++i) {

					PsdLayer layer = lightsLayers.getItem(i);
					// Layers with no channels have no data in the stream and are skipped.
					if (layer.getChannels() == null || layer.getChannels().length <= 0)
						continue;

					for (int j = 0; j < layer.getChannels().length; ++j) {

						int resLength = layer.getRowBytesForWidth(bpc);

						ResourceEntry resourceEntry = layer.getChannels()[j];

						int resourceHeight = layer.getHeight();
						int resourceWidth = layer.getWidth();

						// Tags -2 and -3 are mask channels whose size comes from the mask record,
						// not from the layer bounds. Such a layer with no mask record throws.
						if (resourceEntry.getTag() == -3 || resourceEntry.getTag() == -2) {

							if (layer.getExtraData() == null) {
								throw new CacheException(
										"User mask channel specified, but real layer mask data is not presented");
							}

							Rect2 layerMaskRect = new Rect2(
									layer.getExtraData().getLeft(),
									layer.getExtraData().getTop(),
									layer.getExtraData().getRight() - layer.getExtraData().getLeft(),
									layer.getExtraData().getBottom() - layer.getExtraData().getTop());

							resLength = layer.getRowBytes(bpc);

							if (resourceEntry.getTag() == -3
									&& TypeUtil.isInstance(layer.getExtraData(), VersionInfoResource.class)) {

								VersionInfoResource info = (VersionInfoResource) layer.getExtraData();
								layerMaskRect = new Rect2(
										info.getDataLength(),
										info.getImageWidth(),
										info.getImageHeight() - info.getDataLength(),
										info.getCount() - info.getImageWidth());
								resLength = layer.getStride(bpc);
							}

							resourceHeight = layerMaskRect.getBottom() - layerMaskRect.getTop();
							resourceWidth = layerMaskRect.getRight() - layerMaskRect.getLeft();
						}

						// Checked before allocation: for example, 70000 rows of 40000 bytes exceed
						// Integer.MAX_VALUE and throw instead of overflowing.
						if (resourceHeight < 0 || resLength < 0
								|| (long) resourceHeight * resLength > Integer.MAX_VALUE)
							throw new CacheException("Invalid channel dimensions");

						byte[] compressionBytes = PsdUtil.readFully(stream, 2);

						// The 2-byte compression code is kept as the entry's resource id and
						// selects the decoder below.
						resourceEntry.setResourceId(ByteConverter.readShort(compressionBytes, 0));

						long dataPosition = stream.getPosition();

						// The stored channel length includes the 2-byte compression code, hence
						// the minus 2. For example, 1002 gives 1000 data bytes.
						resourceEntry.setName(PsdUtil.readFully(stream, layerLengths.get(i).getItem(j) - 2));
						long lengthPosition = stream.getPosition();

						// Decoding reads from the in-memory copy; the stream is moved to
						// lengthPosition after decoding, so each channel ends exactly at its
						// declared length.
						stream.seek(dataPosition, 0);

						BinaryReader dataReader = new FastBinaryReader(resourceEntry.getName());

						// Code 0 is raw rows and code 1 is run-length rows; any other code leaves
						// the entry's extra data unset.
						switch (resourceEntry.getResourceId()) {
						case 0: {
							resourceEntry.setExtraData(dataReader.readBytes(0, resourceHeight * resLength));
							break;
						}
						case 1: {

							resourceEntry.setExtraData(new byte[resourceHeight * resLength]);

							long fPos = 0;
							// The table holds one byte count per row, 4 bytes each in version 2
							// and 2 bytes each otherwise. It is read to find where the compressed
							// rows begin.
							int[] rowByteCounts = new int[resourceHeight];
							for (int l = 0; l < rowByteCounts.length; ++l) {
								if (version == 2) {
									rowByteCounts[l] = dataReader.getInt(fPos);
									fPos += 4;
								} else {
									rowByteCounts[l] = (int) dataReader.getShort(fPos);
									fPos += 2;
								}
							}

							// The run data starts right after the table. For example, version 1
							// with 100 rows starts at offset 200.
							ByteStream rleStream = new ByteSink(resourceEntry.getName(), (int) fPos,
									resourceEntry.getName().length - (int) fPos);

							try {
								for (int y = 0; y < resourceHeight; ++y) {

									int rowOffset = y * resLength;

									byte[] target = resourceEntry.getExtraData();

									int x = 0;
									// x counts bytes decoded into the current row; a row ends once
									// x reaches resLength, and the next row starts at its own
									// offset.
									while (x < resLength) {

										// Read the control byte
										int control = (byte) rleStream.readByte() & 0xFF;

										// Copy the next control + 1 bytes as they are
										if (control < 128) {
											for (control += 1; control != 0; --control) {
												byte literal = (byte) rleStream.readByte();
												int index = rowOffset + x;
												// Bytes that would fall outside the target buffer
												// are dropped instead of throwing.
												if (index >= 0 && index < target.length)
													target[index] = literal;
												++x;
											}

										// Repeat the next byte 257 - control times
										} else if (control > 128) {
											byte value = (byte) rleStream.readByte();

											// control ^ 0xFF equals 255 - control, so the count is
											// 257 - control. For example, 0xFE repeats the byte 3
											// times. A control of exactly 128 writes nothing and x
											// does not move.
											for (int count = 2 + (control ^ 0xFF); count != 0; --count) {
												int index = rowOffset + x;
												if (index >= 0 && index < target.length)
													target[index] = value;
												++x;
											}
										}
									}

								} // end for y
							} finally {
								rleStream.dispose();
							}

							break;
						} // end compressed data case
						} // end switch compression

						// User-mask pixels are also stored on the layer's mask record.
						if (resourceEntry.getTag() == -2) {
							layer.getExtraData().setData(resourceEntry.getExtraData());
						}

						if (resourceEntry.getTag() == -3) {
							layer.getExtraData();
							resourceEntry.getExtraData();
						}

						// Seek to the next channel
						stream.seek(lengthPosition, 0);
					}
				}

				result.prepareLayers(lightsLayers.toArray(new PsdLayer[0]));
				stream.seek(layersEnd, 0);
			}

			// Global mask data and resource blocks are read only if bytes remain before the
			// section end.
			if (stream.getPosition() < endPos) {

				byte[] maskLengthBytes = PsdUtil.readFully(stream, 4);
				int maskLength = ByteConverter.readInt(maskLengthBytes, 0);

				// The first 13 bytes are parsed and the rest of the record is skipped. A length
				// below 13 skips only the 4-byte length field.
				if (maskLength >= 13) {

					ImageHeader imageHeader = new ImageHeader();
					byte[] memoryHeader = PsdUtil.readFully(stream, 13);

					imageHeader.setChannelCount(ByteConverter.readShort(memoryHeader, 0));
					imageHeader.setDepth(ByteConverter.readShort(memoryHeader, 2));
					imageHeader.setPictureHeight(ByteConverter.readShort(memoryHeader, 4));
					imageHeader.setPictureWidth(ByteConverter.readShort(memoryHeader, 6));

					imageHeader.setCompression(ByteConverter.readShort(memoryHeader, 8));
					imageHeader.setOpacity(ByteConverter.readShort(memoryHeader, 10));
					imageHeader.setReserved(memoryHeader[12]);
					stream.seek(maskLength - 13, 1);

					result.setLayerMask(imageHeader);
				}

				long startPos = stream.getPosition();
				ResizableList<ResourceBlock> psdResources = new ResizableList<ResourceBlock>();
				while (stream.getPosition() < endPos) {

					ResourceBlock block = ResourceReader.readResource(stream.getStream(), header.getVersion());
					long blockEnd = stream.getPosition();
					boolean blockAdded = false;

					try {

						// Unlike in readLayers, an unrecognised block here throws.
						if (block == null)
							throw new CacheException("Unknown resource header");

						psdResources.addItem(block);
						// Padding is measured from startPos. For example, an offset of 30 skips 2
						// bytes.
						long blockOffset = blockEnd - startPos;
						if (blockOffset % 4 != 0)
							stream.seek(4 - (blockOffset % 4), 1);

						if (TypeUtil.isInstance(block, NodeArrayProvider.class)) {
							// A block carrying nodes replaces the result's layer list, and layers
							// are then disabled through disableLayers(true).
							result.prepareLayers(((NodeArrayProvider) block).getNodes());
							result.disableLayers(true);
						}
						blockAdded = true;
					} finally {
						if (!blockAdded) {
							NodeArrayProvider provider = TypeUtil.tryCast(block, NodeArrayProvider.class);
							if (provider != null && provider.getNodes() != null) {

								for (PsdLayer element : provider.getNodes()) {
									if (element != null && !element.isDisposed()) {
										element.dispose();
									}
								}
							}
						}
					}
				}

				result.setChannelInfos(psdResources.toArray(new ResourceBlock[0]));
			}

			// Leaves the stream at the section end even when the blocks stopped short of it.
			stream.seek(endPos, 0);
			succeeded = true;

		} finally {
			// On failure, every layer registered with the result is disposed before the exception
			// propagates.
			if (!succeeded) {

				PsdLayer[] layers = result.getLayers();
				if (layers != null) {
					for (PsdLayer element : layers) {
						if (element != null && !element.isDisposed()) {
							element.dispose();
						}
					}
				}

			}
		}

		return result;
	}

	/**
	 * Returns the first RecordList among the layer's blocks, or null if there is none. The blocks
	 * array must not be null.
	 */
	public static RecordList getVectorPathBlock(PsdLayer layer) {
		ResourceBlock[] blocks = layer.getBlocks();
		RecordList pathBlock = null;
		for (int i = 0; i < blocks.length; i++) {
			pathBlock = TypeUtil.tryCast(blocks[i], RecordList.class);
			if (pathBlock != null) {
				break;
			}
		}
		return pathBlock;
	}

	/**
	 * Scans the blocks in order and returns the kind of the first text, vector or 3D block; within
	 * one block, text is tested first. Null blocks are skipped, and 1 means none matched.
	 */
	private static byte resourceKind(ResizableList<ResourceBlock> blocks) {
		ResizableList.Enumerator<ResourceBlock> blockIterator = blocks.disposableIterator();
		try {
			while (blockIterator.hasNext()) {
				ResourceBlock block = blockIterator.next();
				if (block != null) {
					if (TypeUtil.isInstance(block, psd.layer.effects.LayerRecord.class)
							|| TypeUtil.isInstance(block, LayerInfoBlock.class)) {
						return LAYER_TEXT;
					}
					if (TypeUtil.isInstance(block, RawBytesBlock.class)) {
						return LAYER_VECTOR;
					}
					if (TypeUtil.isInstance(block, AbstractFixedBlock.class)) {
						return LAYER_3D;
					}
				}
			}
			return 1;
		} finally {
			// The iterator is disposed on every exit, including the early returns.
			if (TypeUtil.canCast(blockIterator, Disposable.class)) {
				blockIterator.dispose();
			}
		}
	}

	/**
	 * Renders the path block into a width by height raster, then stores the rendered data and the
	 * rasterizer's bounds on the record.
	 */
	public static void rasterizeVectorPath(LayerRecord record, RecordList pathBlock, int width, int height) {
		PathRasterizer rasterizer = new PathRasterizer(pathBlock, width, height);
		record.setData(rasterizer.render(true));
		record.setBounds(rasterizer.getBounds());
	}

	/**
	 * Reads an 8-byte length for version 2 and a 4-byte signed length for version 1; any other
	 * version throws.
	 */
	private static long readLengthField(SubStream stream, int version) {
		long length;
		if (version == 2) {
			length = ByteConverter.readLong(PsdUtil.readFully(stream, 8), 0);
		} else {
			if (version != 1) {
				throw new CacheException("Unsupported format");
			}
			length = ByteConverter.readInt(PsdUtil.readFully(stream, 4), 0);
		}
		return length;
	}

}
