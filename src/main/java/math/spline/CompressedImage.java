/*
 * Parses a byte buffer with a 28-byte header and a run of channel blocks into packed 32-bit pixels
 * with opaque alpha. The constructor walks five block slots in order. It decodes the first three
 * through decodeBlock into separate byte lanes and steps over the rest by their stored sizes.
 * checkedArea bounds every area read. The input prefix ending 26 bytes after the last block is
 * kept as a copy.
 */
package math.spline;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.geometry.ByteConverter;
import app.codec.bitio.BitReader;
import app.codec.endian.FloatBits;
import app.array2.Convert;
import imageproc.raster.Pair;
import app.file.ByteSink;

public class CompressedImage {
	private Rect2 dimensions;
	private int version;
	private int[] pixels;
	private byte[] rawData;
	private int flags;

	public CompressedImage(byte[] rawData) {
		this.dimensions = new Rect2();
		this.version = ByteConverter.readInt(rawData, 0);
		ByteConverter.readInt(rawData, 4);
		this.dimensions = readDimensions(rawData, 8);
		this.flags = ByteConverter.readInt(rawData, 24);
		int pixelCount = checkedArea(this.dimensions);
		// checkedArea caps the area at Integer.MAX_VALUE / 4, so this shift to four bytes per
		// pixel cannot overflow.
		int resultSize = pixelCount << 2;
		byte[] result = new byte[resultSize];
		this.pixels = new int[pixelCount];
		int offset = 28;

		for (int channels = 0; channels <= 4; ++channels) {
			int blockSize = ByteConverter.readInt(rawData, offset + 4);
			if (blockSize == 0) {
				// A zero-size block still occupies 31 bytes: the 8-byte prefix plus the 23-byte
				// header that decodeBlock expects.
				offset += 31;
			} else if (channels <= 2) {
				int[] offsetRef = new int[] { offset };
				Pair<byte[], Rect2> channelResult = decodeBlock(rawData, blockSize, offsetRef);
				offset = offsetRef[0];
				byte[] channelData = channelResult.getFirst();
				int channelSize = (channelResult.getSecond()).getWidth()
						* (channelResult.getSecond()).getHeight();
				// More channel values than image pixels would index past the end of result.
				if (channelSize > pixelCount) {
					throw new IllegalArgumentException("Channel dimensions exceed image dimensions");
				}

				for (int i = 0; i < channelSize; ++i) {
					// Channel 0 lands in byte 2, channel 1 in byte 1 and channel 2 in byte 0 of
					// each pixel; for pixel 1 of channel 0 the index is 4 + 2 - 0 = 6.
					result[(i << 2) + 2 - channels] = channelData[i];
				}
			} else {
				// Later blocks are skipped whole, using the stored size plus the 8-byte prefix.
				offset += blockSize + 8;
			}
		}

		offset += 26;
		this.rawData = new byte[offset];
		System.arraycopy(rawData, 0, this.rawData, 0, offset);

		// Every fourth byte is set to 0xFF.
		for (int i = 0; i < result.length; ++i) {
			if (i % 4 == 3) {
				result[i] = -1;
			}
		}

		// The BGRA bytes become one little-endian ARGB int per pixel.
		for (int i = 0; i < this.pixels.length; ++i) {
			this.pixels[i] = FloatBits.LITTLE_ENDIAN.readInt32(result, i << 2);
		}
	}

	/**
	 * The size field counts bytes after an 8-byte prefix. An ignored int, the channel rectangle,
	 * an ignored short and a compression flag fill a 23-byte header, so data starts 31 bytes in.
	 * The method returns the bytes with their rectangle and moves offsetRef[0] to the next block.
	 */
	private static Pair<byte[], Rect2> decodeBlock(byte[] rawData, int channelSize, int[] offsetRef) {
		ByteConverter.readInt(rawData, offsetRef[0] + 8);
		Rect2 chanelDimensions = readDimensions(rawData, offsetRef[0] + 12);
		ByteConverter.readShort(rawData, offsetRef[0] + 28);

		boolean hasCompressedData = Convert.toBooleanFromByte(rawData[offsetRef[0] + 30]);
		int channelResultSize = checkedArea(chanelDimensions);
		// Long arithmetic keeps this end check from overflowing.
		if (channelSize < 23 || (long) offsetRef[0] + 8L + channelSize > rawData.length) {
			throw new IllegalArgumentException("Invalid channel block size");
		}
		byte[] channelResult = new byte[channelResultSize];
		BitReader valueReader;
		if (hasCompressedData) {
			// Compressed data begins 2 bytes per unit of width after the header, so the block
			// needs at least 23 + 2 * width bytes.
			if (23L + ((long) chanelDimensions.getWidth() << 1) > channelSize) {
				throw new IllegalArgumentException("Invalid channel block size");
			}
			// For example, size 100 and width 10 leave 100 - 23 - 20 = 57 bytes for the bit
			// reader.
			int extraChanelSize = channelSize - 23 - (chanelDimensions.getWidth() << 1);
			byte[] channelRawData = new byte[extraChanelSize];
			System.arraycopy(rawData,
					offsetRef[0] + 8 + 23 + (chanelDimensions.getWidth() << 1),
					channelRawData,
					0,
					extraChanelSize
			);

			ByteSink byteSink = new ByteSink(channelRawData);
			SubStream rawStream = new SubStream(byteSink);
			rawStream.setPosition(0L);
			valueReader = new BitReader(rawStream, extraChanelSize);

			try {
				valueReader.readBytes(channelResult, 0, channelResultSize);
			} finally {
				valueReader.dispose();
			}

			offsetRef[0] += channelSize + 8;
		} else {
			// A raw payload must fit the channel buffer; a shorter one leaves the remaining bytes
			// zero.
			if (channelSize - 23 > channelResultSize) {
				throw new IllegalArgumentException("Invalid channel block size");
			}
			System.arraycopy(rawData, offsetRef[0] + 8 + 23, channelResult, 0, channelSize - 23);
			offsetRef[0] += channelSize + 8;
		}

		return new Pair<>(channelResult, chanelDimensions);
	}

	private static int checkedArea(Rect2 rect) {
		if (rect.getWidth() < 0 || rect.getHeight() < 0) {
			throw new IllegalArgumentException("Invalid image dimensions");
		}
		long area = (long) rect.getWidth() * rect.getHeight();
		if (area > Integer.MAX_VALUE / 4) {
			throw new IllegalArgumentException("Invalid image dimensions");
		}
		return (int) area;
	}

	private static Rect2 readDimensions(byte[] rawData, int startIndex) {
		int x1 = ByteConverter.readInt(rawData, startIndex);
		int y1 = ByteConverter.readInt(rawData, startIndex + 4);
		int x2 = ByteConverter.readInt(rawData, startIndex + 8);
		int y2 = ByteConverter.readInt(rawData, startIndex + 12);
		// Corners (10, 5) and (30, 25) give a 20 by 20 rectangle.
		return new Rect2(x1, y1, x2 - x1, y2 - y1);
	}

	public final int getRawLength() {
		return this.rawData.length;
	}

	public final int[] getPixels() {
		return this.pixels;
	}

	public final byte[] getRawData() {
		return this.rawData;
	}
}
