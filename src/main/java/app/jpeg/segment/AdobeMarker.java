/*
 * Parses and writes a 12-byte APP14 payload. read consumes one length-prefixed segment and fills
 * the fields. write emits the marker, a length of 14 and the same byte layout, so a parsed marker
 * writes back its version, flags and transform unchanged.
 */
package app.jpeg.segment;

import app.file.ByteStream;
import app.lib.core.internal.failures.AppFailure;
import app.lib.core.internal.failures.IoFailure;

// Adobe APP14 marker segment.
public class AdobeMarker {
	public int version;
	private int flags0, flags1;
	public byte transform;
	public static AdobeMarker read(BufferedSource reader) {
		AdobeMarker value = new AdobeMarker();
		int[] segmentLengthArray = new int[] { 0 };
		reader.readUnsignedShort(segmentLengthArray);
		final int segmentLength = segmentLengthArray[0];
		if (segmentLength < 2) {
			throw new AppFailure("Cannot parse file.",
				new IoFailure("Invalid segment length."));
		}
		// The length counts its own two bytes, so 2 leaves an empty payload; the whole payload is
		// consumed even when it is then rejected.
		byte[] buffer = new byte[(segmentLength - 2)];
		reader.read(buffer, 0, buffer.length);
		// Bytes past the twelfth are ignored; a shorter payload or a different signature gives
		// null.
		if (buffer.length >= 12 &&
			(buffer[0] & 0xff) == 65 && ((buffer[1] & 0xff)) == 100 &&
			((buffer[2] & 0xff)) == 111 && ((buffer[3] & 0xff)) == 98 &&
			((buffer[4] & 0xff)) == 101)
		{
			// Each pair is big-endian: bytes 0x01, 0x02 give 258.
			value.version = ((((buffer[5] & 0xff)) << 8)) +
				((buffer[6] & 0xff));
			value.flags0 = ((((buffer[7] & 0xff)) << 8)) +
				((buffer[8] & 0xff));
			value.flags1 = ((((buffer[9] & 0xff)) << 8)) +
				((buffer[10] & 0xff));
			value.transform = (buffer[11]);
			return value;
		} else {
			return null;
		}
	}
	public static void write(ByteStream writer, AdobeMarker mark) {
		writer.writeByte((byte)0xff);
		writer.writeByte((byte)0xee);
		writer.writeByte((byte)0);
		// 14 counts the two length bytes plus the 12 payload bytes below.
		writer.writeByte((byte)14);
		byte[] buffer = new byte[] { 0x41, 0x64, 0x6f, 0x62, 0x65,
				(byte)((mark.version >> 8)),
				(byte)mark.version,
				(byte)((mark.flags0 >> 8)),
				(byte)mark.flags0,
				(byte)((mark.flags1 >> 8)),
				(byte)mark.flags1,
				mark.transform };
		writer.write(buffer, 0, buffer.length);
	}
	public void setFlags0(int value) {
		flags0 = value;
	}
	public void setTransform(byte value) {
		transform = value;
	}
	public void setFlags1(int value) {
		flags1 = value;
	}
	public void setVersion(int value) {
		version = value;
	}
	public byte getTransform() {
		return transform;
	}
}
