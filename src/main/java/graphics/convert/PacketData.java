/*
 * Gives the bytes of a bitmap packet as a whole BMP file. A packet that carries its route already
 * holds such a file and hands over a copy of it; otherwise its header and body, a
 * device-independent bitmap, are put behind the 14-byte file header that makes them a BMP file.
 */
package graphics.convert;

import app.color.Packet;

public final class PacketData {

	private PacketData() {
	}

	/**
	 * Null for a null packet, and for one that holds neither a route nor a bitmap header of at
	 * least 40 bytes.
	 */
	public static byte[] toBytes(Packet packet) {
		if (packet == null) {
			return null;
		}
		if (packet.getRoute() != null) {
			return packet.getRoute().toByteArray();
		}
		byte[] header = packet.getHeader() == null ? new byte[0] : packet.getHeader();
		byte[] body = packet.getBody() == null ? new byte[0] : packet.getBody();
		if (header.length + body.length < 40) {
			return null;
		}
		byte[] file = new byte[14 + header.length + body.length];
		System.arraycopy(header, 0, file, 14, header.length);
		System.arraycopy(body, 0, file, 14 + header.length, body.length);
		int infoSize = readInt(file, 14);
		int bitCount = (file[28] & 0xFF) | (file[29] & 0xFF) << 8;
		int compression = readInt(file, 30);
		int colorsUsed = readInt(file, 46);
		int colors = colorsUsed != 0 ? colorsUsed : bitCount <= 8 ? 1 << bitCount : 0;
		// Bit-field masks follow a 40-byte header when the compression says so.
		int masks = compression == 3 && infoSize == 40 ? 12 : 0;
		file[0] = 'B';
		file[1] = 'M';
		writeInt(file, 2, file.length);
		writeInt(file, 10, 14 + infoSize + masks + colors * 4);
		return file;
	}

	private static int readInt(byte[] data, int offset) {
		return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8 | (data[offset + 2] & 0xFF) << 16
				| (data[offset + 3] & 0xFF) << 24;
	}

	private static void writeInt(byte[] data, int offset, int value) {
		data[offset] = (byte) value;
		data[offset + 1] = (byte) (value >> 8);
		data[offset + 2] = (byte) (value >> 16);
		data[offset + 3] = (byte) (value >> 24);
	}
}
