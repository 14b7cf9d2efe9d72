/*
 * Builds JPEG marker segments as a marker byte plus payload and writes them out. The static
 * factories encode frame, scan and region payloads into a ByteSink with big-endian 16-bit fields.
 * writeTo adds the 0xFF prefix and a length field that counts itself.
 */
package app.jpeg.segment;

import app.file.ByteStream;
import app.image.jpeg.thumb.ScanRegion;
import app.core.runtime.platform.system.lib.Contracts.Logger2;

public class JpegSegment extends ValueNode {
	private final byte[] payload;
	private final byte markerCode;
	public JpegSegment(byte code, byte[] data) {
		markerCode = code;
		payload = data;
	}
	// Builds a JPEG-LS start-of-frame segment (marker 0xF7).
	public static JpegSegment createFrame(int width, int height, int bitsPerSample,
		int componentCount, byte[] horizontalSampling, byte[] verticalSampling)
	{
		Logger2.require( width >= 0 && width <= 65535,
			"The image width is out of range.");
		Logger2.require(height >= 0 && height <= 65535,
			"The image height is out of range.");
		Logger2.require( bitsPerSample > 0 && bitsPerSample <= 255,
			"The bitsPerSample is out of range.");
		Logger2.require(componentCount > 0 && componentCount <= 254,
			"The component count is out of range.");
		app.file.ByteSink writer = new app.file.ByteSink();
		// Payload order: precision, height, width, component count, then three bytes per
		// component.
		writer.writeByte((byte)bitsPerSample);
		writeUint16(writer, (height & 0xffff));
		writeUint16(writer, (width & 0xffff));
		writer.writeByte((byte)componentCount);
		for (int i = 0; i < componentCount; i++) {
			int componentId = i + 1;
			byte horizontalUnit = horizontalSampling == null ? (byte)1 :
				horizontalSampling[i];
			byte verticalUnit = verticalSampling == null ? (byte)1 :
				verticalSampling[i];
			// The horizontal factor goes in the high nibble and the vertical in the low: 2 and 1
			// give 0x21, and null arrays give 0x11. Non-null arrays need at least componentCount
			// entries.
			int unit = ((horizontalUnit << 4) | verticalUnit);
			writer.writeByte((byte)componentId);
			writer.writeByte((byte)unit);
			writer.writeByte((byte)0);
		}
		return new JpegSegment((byte)0xf7, writer.toByteArray());
	}
	// Builds a start-of-scan segment (marker 0xDA).
	public static JpegSegment createScanHeader(int componentIndex,
		int componentCount, int spectralStart, int spectralEnd)
	{
		Logger2.require(
			componentIndex >= 0,
			"The component index must be a non-negative integer.");
		Logger2.require( componentCount > 0,
			"The component coutn must be a positive integer.");
		app.file.ByteSink writer = new app.file.ByteSink();
		writer.writeByte((byte)componentCount);
		for (int i = 0; i < componentCount; i++) {
			// IDs run consecutively from componentIndex, and each is followed by a zero byte.
			int componentId = componentIndex + i;
			writer.writeByte((byte)componentId);
			writer.writeByte((byte)0);
		}
		// The payload ends with the two spectral values and a zero byte.
		writer.writeByte((byte)spectralStart);
		writer.writeByte((byte)spectralEnd);
		writer.writeByte((byte)0);
		return new JpegSegment((byte)0xda, writer.toByteArray());
	}
	// Writes the value as two big-endian bytes.
	private static void writeUint16(ByteStream writer, int value) {
		int uint16 = (value & 0xffff);
		// For example, 300 becomes the bytes 1 and 44.
		writer.writeByte((byte)(uint16 / 256));
		writer.writeByte((byte)(uint16 % 256));
	}
	public static JpegSegment createFromImageInfo(ScanRegion region) {
		app.file.ByteSink writer = new app.file.ByteSink();
		// Writes a count of 1, then Y, width, X, stride and height as 16-bit fields, each cut to
		// its low 16 bits.
		int segmentCount = 1;
		writer.writeByte((byte)segmentCount);
		writeUint16(writer, (region.getY() & 0xffff));
		writeUint16(writer, (region.getWidth() & 0xffff));
		writeUint16(writer, (region.getX() & 0xffff));
		writeUint16(writer, (region.getStride() & 0xffff));
		writeUint16(writer, (region.getHeight() & 0xffff));
		// -8 is the byte 0xF8.
		return new JpegSegment((byte)-8, writer.toByteArray());
	}
	@Override
	public void writeTo(JpegWriter writer) {
		writer.writeByte((byte)0xff);
		writer.writeByte(markerCode);
		// A 10-byte payload writes 12; lengths above 65533 wrap under the mask.
		writer.writeShort(((payload.length + 2) & 0xffff));
		writer.writeBytes(payload, 0, payload.length);
	}
}
