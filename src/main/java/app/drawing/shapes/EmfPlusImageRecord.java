/*
 * Reads, writes and replays a record holding an object id, a MetafileInfo font description and a
 * raw tail of bytes. read fills the three fields from a buffer, and write lays them out again as
 * fixed-width fields. getDataSize must agree with how far write advances. When the record is
 * replayed, applyTo turns the attributes into a WmfFont and stores it in the renderer under
 * objectId, which remapIndices can rewrite beforehand.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.util.Arrays;

final class EmfPlusImageRecord extends DrawingRecord {

	private int objectId;
	private MetafileInfo attributes;
	/**
	 * Bytes that follow the MetafileInfo in the source buffer; write emits them only when
	 * attributes.extraText is non-null.
	 */
	private byte[] data;

	public EmfPlusImageRecord() {
		super();
	}

	@Override
	protected final int getDataSize() {
		// Matches write exactly: 322 bytes when extraText is null, otherwise 352 plus data.length,
		// since the tail is only written in that case.
		int result = 92;
		result += ((attributes.extraText == null) ? 226 : 256) + 4;
		result += (attributes.extraText == null) ? 0 : data.length;
		return result;
	}

	@Override
	public final int getType() {
		return 0x0052;
	}

	@Override
	public final void read(byte[] b, int off, int dataSize) throws StorageException {

		objectId = RecordIO.readInt(b, off);
		off += 4;

		attributes = new MetafileInfo();
		off += attributes.read(b, off);

		// The remaining bytes up to the end position are kept as raw data.

		int dataLength = dataSize - off;
		// dataSize is treated as an end position in b, not a length, so dataLength is the distance
		// from the current offset to it. The check rejects a negative distance or a span past the
		// end of b before arraycopy could fail.
		if (dataLength < 0 || off < 0 || off > b.length || dataLength > b.length - off) {
			throw new StorageException("Incorrect record size: " + dataLength);
		}
		data = new byte[dataLength];
		System.arraycopy(b, off, data, 0, dataLength);
	}

	@Override
	public final int write(byte[] b, int off) {

		RecordIO.writeInt(b, off, objectId);
		off += 4;

		// MetafileInfo

		RecordIO.writeInt(b, off, attributes.logFont.height);
		off += 4;
		RecordIO.writeInt(b, off, attributes.logFont.width);
		off += 4;
		RecordIO.writeInt(b, off, attributes.logFont.escapement);
		off += 4;
		RecordIO.writeInt(b, off, attributes.logFont.orientation);
		off += 4;
		RecordIO.writeInt(b, off, attributes.logFont.weight);
		off += 4;

		b[off++] = attributes.logFont.italic;
		b[off++] = attributes.logFont.underline;
		b[off++] = attributes.logFont.strikeOut;
		b[off++] = attributes.logFont.charSet;
		b[off++] = attributes.logFont.outPrecision;
		b[off++] = attributes.logFont.clipPrecision;
		b[off++] = attributes.logFont.quality;
		b[off++] = attributes.logFont.pitchAndFamily;

		// Strings are written as fixed-size UTF-16 fields padded with zeros.
		int length = (attributes.logFont.name.length() < 32) ? attributes.logFont.name.length() : 32;
		// Each char is written as one 16-bit unit, and the name is cut at 32 chars. For "Arial",
		// 10 bytes of chars are written and 54 zero bytes follow, so off ends 64 bytes further on
		// either way.
		for (int i = 0; i < length; i++, off += 2) {
			RecordIO.writeShort(b, off, (short) attributes.logFont.name.charAt(i));
		}
		if (length < 32) {
			Arrays.fill(b, off, off + 2 * (32 - length), (byte) 0);
		}
		off += 2 * (32 - length);

		// Same fixed-field scheme with 64 chars, so fullName always takes 128 bytes.
		length = (attributes.fullName.length() < 64) ? attributes.fullName.length() : 64;
		for (int i = 0; i < length; i++, off += 2) {
			RecordIO.writeShort(b, off, (short) attributes.fullName.charAt(i));
		}
		if (length < 64) {
			Arrays.fill(b, off, off + 2 * (64 - length), (byte) 0);
		}
		off += 2 * (64 - length);

		length = (attributes.style.length() < 32) ? attributes.style.length() : 32;
		for (int i = 0; i < length; i++, off += 2) {
			RecordIO.writeShort(b, off, (short) attributes.style.charAt(i));
		}
		if (length < 32) {
			Arrays.fill(b, off, off + 2 * (32 - length), (byte) 0);
		}
		off += 2 * (32 - length);

		// With no extraText, six ints (the fourth always 0) and 10 panose bytes fill 34 bytes.
		// Otherwise extraText takes a 64-byte field in their place.
		if (attributes.extraText == null) {
			RecordIO.writeInt(b, off, attributes.version);
			off += 4;
			RecordIO.writeInt(b, off, attributes.styleSize);
			off += 4;
			RecordIO.writeInt(b, off, attributes.match);
			off += 4;
			RecordIO.writeInt(b, off, 0);
			off += 4;
			RecordIO.writeInt(b, off, attributes.vendorId);
			off += 4;
			RecordIO.writeInt(b, off, attributes.culture);
			off += 4;
			System.arraycopy(attributes.panose, 0, b, off, 10);
			off += 10;
		} else {
			length = (attributes.extraText.length() < 32) ? attributes.extraText.length() : 32;
			for (int i = 0; i < length; i++, off += 2) {
				RecordIO.writeShort(b, off, (short) attributes.extraText.charAt(i));
			}
			if (length < 32) {
				Arrays.fill(b, off, off + 2 * (32 - length), (byte) 0);
			}
			off += 2 * (32 - length);
		}
		if (attributes.extraText != null) {
			System.arraycopy(data, 0, b, off, data.length);
			off += data.length;
		}

		return off;
	}

	@Override
	public final void applyTo(final Renderer renderer, final EmfMetafile writePos, final int dir) throws StorageException {

		WmfFont font = new WmfFont(renderer, attributes);
		renderer.putObject(objectId, font);

		super.applyTo(renderer, writePos, dir);
	}

	@Override
	public final void remapIndices(int[] map) {
		objectId = DrawingRecord.lookupIndex(map, objectId);
	}
}
