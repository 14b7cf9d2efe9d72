/*
 * Parses a layer section into PsdLayer objects and wraps them in a resource chosen by bit depth.
 * parse first reads every layer record: bounds, channel entries, signature, flags, mask data,
 * name, and resource blocks bounded by a length. It then reads each channel's data in a second
 * pass in the same order, unfiltering zip-with-prediction channels. The bitDepth given to the
 * constructor sets each layer's bits per channel and picks both the predictor filter and the
 * result type.
 */
package app.image.decode;

import app.collections2.ResizableList;
import app.errors2.CacheException;
import app.geometry.ByteConverter;
import app.geometry.matrix.DeltaPredictorFilter;
import app.geometry.matrix.PredictorFilter;
import app.geometry.matrix.RasterFilter;
import app.arrays.TypeUtil;
import app.codec.reader.PsdUtil;
import math.spline.NodeArrayProvider;
import app.array2.DecimalValue;
import app.array2.MathOps;
import app.metrics.ChannelList;
import app.metrics.LayerRecord;
import app.metrics.ShortValueResource;
import app.metrics.Metrics;
import app.metrics.PsdLayer;
import app.metrics.ResourceBlock;
import app.metrics.ResourceEntry;
import app.metrics.ResourceReader;
import psd.layer.effects.CompositeResource;
import psd.layer.effects.Float32Channels;
import psd.layer.effects.TaggedBytesBlock;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class LayerParser {
	private int bitDepth;

	public LayerParser(int pBitDepth) {
		bitDepth = pBitDepth;
	}

	protected ResourceBlock parse(SubStream pStream, int pVersion) {
		// The int at offset 8 of this 12-byte header is the size later passed to the result
		// constructor.
		byte[] data = PsdUtil.readFully(pStream, 12);
		int size = ByteConverter.readInt(data, 8);

		data = PsdUtil.readFully(pStream,
				2);
		// The count is signed and taken by magnitude, so -3 gives three layers.
		short numblocks = (short) Math.abs(ByteConverter.readShort(data, 0));
		PsdLayer[] layers = new PsdLayer[numblocks];
		for (int i = 0; i < numblocks; i++) {
			PsdLayer layer = new PsdLayer();
			layer.getHeader().setBitsPerChannel((short) (bitDepth));

			// Each record opens with 18 bytes: ints at offsets 0, 4, 8 and 12 for top, left,
			// bottom and right, then an unsigned 16-bit channel count at offset 16.
			data = PsdUtil.readFully(pStream,
					18);

			layer.setTop(ByteConverter.readInt(data, 0));
			layer.setLeft(ByteConverter.readInt(data,
					4));
			layer.setBottom(ByteConverter.readInt(data, 8));
			layer.setRight(ByteConverter.readInt(data,
					12));

			layer.setChannels(new ResourceEntry[ByteConverter
					.readUnsignedShort(data, 16)]);

			for (int j = 0; j < layer.getChannels().length; j++) {
				ResourceEntry ce = new ResourceEntry();
				// Each channel entry is 6 bytes, a short tag and an int length; the channel's data
				// comes later, in the second pass.
				data = PsdUtil
						.readFully(pStream,
								6);
				ce.setTag(ByteConverter.readShort(data, 0));
				ce.setDefaultLength(ByteConverter.readInt(data,
						2));
				layer.getChannels()[j] = ce;
			}

			data = PsdUtil.readFully(pStream,
					4);

			// expects the "8BIM" signature
			if ((data[0] & 0xff) != 56 || (data[1] & 0xff) != 66
					|| (data[2] & 0xff) != 73 || (data[3] & 0xff) != 77) {
				throw new CacheException("Wrong signature");
			}

			layer.setTimestamp(ByteConverter.readInt(
					PsdUtil.readFully(pStream, 4), 0));

			data = PsdUtil
					.readFully(pStream, 3);

			byte opacity = data[0];
			byte clipping = data[1];
			byte flags = data[2];
			layer.setOpacity(opacity);
			layer.setClipping(clipping);
			layer.setFlags(flags);

			// The first of these five bytes is skipped; the unsigned int at offset 1 is the length
			// of everything after it in this record, measured from start.
			data = PsdUtil.readFully(pStream,
					21 - 16);
			long len = ByteConverter.readUnsignedInt(data,
					1);

			int start = (int) pStream.getStream().getPosition();

			data = PsdUtil.readFully(pStream,
					4);
			int extralen = ByteConverter.readInt(data, 0);

			// When the length is positive, only 18 bytes are decoded, and the stream then jumps to
			// pastextra + extralen so any further bytes of this section are passed over.
			if (extralen > 0) {
				long pastextra = pStream.getStream().getPosition();
				LayerRecord lr = new ShortValueResource();
				data = PsdUtil.readFully(pStream,
						3 * 6);

				lr.setTop(ByteConverter.readInt(data, 0));
				lr.setLeft(ByteConverter.readInt(data,
						4));
				lr.setBottom(ByteConverter.readInt(data,
						8));
				lr.setRight(ByteConverter.readInt(data,
						12));
				lr.setClipping(data[16]);
				lr.setOpacity(data[17]);
				layer.setExtraData(lr);

				pStream.getStream().setPosition(
						pastextra + extralen);
			}

			ChannelList cl = new ChannelList();
			int chanslength = ByteConverter.readInt(PsdUtil
					.readFully(pStream,
							4), 0);
			if (chanslength > 0) {
				cl.setFirstChannel(new Metrics());
				data = PsdUtil.readFully(pStream,
						8);

				cl.getFirstChannel().setWidth(ByteConverter.readInt(data, 0));
				cl.getFirstChannel().setHeight(
						ByteConverter.readInt(data, 4));

				// 8 bytes per entry, less the first one read above
				int chans = chanslength / 8 - 1;
				cl.setChannels(new Metrics[chans]);
				Metrics[] mets = cl.getChannels();
				for (int c = 0; c < chans; c++) {
					data = PsdUtil.readFully(pStream,
							5 + 3);

					mets[c] = new Metrics();
					mets[c].setWidth(ByteConverter.readInt(data, 0));
					mets[c].setHeight(ByteConverter.readInt(data,
							4));
				}
			}
			layer.setLayerMask(cl);

			String name = PsdUtil.readPascalString(pStream);
			layer.setName(name);

			TypeUtil.castToInt(len,
					10);
			pStream.getStream().getPosition();
			ResizableList<ResourceBlock> metas = new ResizableList<ResourceBlock>();
			int bytesread1 = 0;
			// Blocks are read until bytes consumed since start reach len; since bytesread1 starts
			// at 0, the mask data and name read above only count once a block has been read.
			while (true) {
				if (bytesread1 < (int) len) {
					ResourceBlock m = ResourceReader.readResource(
							pStream.getStream(), 5);

					// blocks the reader does not handle are kept as raw tagged data
					if (m == null) {
						data = PsdUtil.readFully(pStream,
								4 * 1);

						if (((data[0] & 0xff) != (16 * 3 + 8)
								|| (data[1] & 0xff) != 'B'
								|| (data[2] & 0xff) != 73
								|| (data[3] & 0xff) != 77) && ((data[0] & 0xff) != (16 * 3 + 8)
								|| (data[1] & 0xff) != 'B'
								|| (data[2] & 0xff) != 0x36 || (data[3] & 0xff) != 52)) {
							// Any other signature abandons the record: the loop ends and this
							// layer's array slot stays unset.
							layer = null;
							break;
						}

						int key = ByteConverter.readInt(data, 0);

						data = PsdUtil
										.readFully(
												pStream,
												10 - 2);

						int blocklength = ByteConverter.readInt(data,
								4);

						TaggedBytesBlock dtapr = new TaggedBytesBlock(key,
								ByteConverter.readInt(data, 0));
						TypeUtil.cast(dtapr, TaggedBytesBlock.class).setData(
								PsdUtil.readFully(pStream,
										blocklength));
						m = dtapr;
					}
					metas.add(m);

					bytesread1 = (int) pStream.getStream().getPosition()
							- start;
					continue;
				}
				layer.setBlocks(metas.toArray(new ResourceBlock[] {}));

				// Bytes still owed to len are consumed so the next record starts in place; len 100
				// with 96 consumed skips 4.
				int soFar = TypeUtil.castToInt(len, 10)
						- ((int) pStream.getStream().getPosition() - start);
				if (soFar > 0) {
					PsdUtil.readFully(pStream, soFar);
				}
				break;
			}

			if (layer != null) {
				layers[i] = layer;
			}
		}

		// Channel data follows all records, in the same layer and channel order: a 2-byte
		// compression id, then getLength() minus 2 bytes stored through setName.
		for (int i = 0; i < layers.length; i++) {
			for (int j = 0; j < layers[i].getChannels().length; j++) {

				data = PsdUtil.readFully(pStream,
						2);
				layers[i].getChannels()[j].setResourceId(ByteConverter
						.readShort(data,
								0));

				data = PsdUtil.readFully(pStream, layers[i]
						.getChannels()[j].getLength()
						- 2);
				layers[i].getChannels()[j].setName(data);

				// compression 3: zip with prediction
				if (layers[i].getChannels()[j].getResourceId() == 3) {
					RasterFilter pp = null;

					switch (bitDepth) {
					case 16: {
						pp = new DeltaPredictorFilter(
								data,
								layers[i].getSize());
						break;
					}
					case 32: {
						pp = new PredictorFilter(data,
								layers[i].getSize());
						break;
					}
					default: {
						throw new CacheException(
								"Zip decompression only declared for 32 and 16 bit channels");
					}
					}

					// The output buffer is computeRowBytes for the layer size and bit depth times
					// the layer height, so 40 row bytes over 10 rows gives 400 bytes.
					int rowbytes = (PsdUtil
							.computeRowBytes(
									layers[i].getSize(),
									(bitDepth))
							* layers[i].getSize().getHeight());

					byte[] out = new byte[rowbytes];
					layers[i].getChannels()[j].setExtraData(out);

					pp.reverseFilter(layers[i].getChannels()[j]
							.getExtraData());
				}
			}
		}

		// 32 bits gives Float32Channels and 16 gives CompositeResource, each built with the header
		// size and given the layers through setNodes; any other depth throws.
		ResourceBlock result = null;
		NodeArrayProvider r2;
		switch (bitDepth) {
		case 32: {
			result = (ResourceBlock) (r2 = new Float32Channels(size));
			break;
		}
		case 16: {
			result = (ResourceBlock) (r2 = new CompositeResource(size));
			break;
		}
		default: {
			throw new CacheException(
					"Can create only Lr32 and Lr16 embedded resources");
		}
		}
		r2.setNodes(layers);

		return result;
	}
}
