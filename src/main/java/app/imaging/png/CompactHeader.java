/*
 * Parses the base header and, for arrays of at least 64 bytes, also runs reads at offsets 40 to 63
 * without storing their results. The object therefore carries only BaseHeader state. parseCompact
 * is the only way to build one because the constructor is private.
 */
package app.imaging.png;

import app.array2.ByteConverter;

/**
 * Header variant whose fields at offsets 40 to 63 are read but not kept.
 */
public final class CompactHeader extends BaseHeader {
	/**
	 * Creates compact header from byte array.
	 * 
	 * @param data the header bytes
	 */
	private CompactHeader(byte[] data) {
		super(data);

		// Under 64 bytes the extra reads are skipped entirely, so a 40-byte input gives the same
		// fields as BaseHeader.
		if (data.length < 64)
			return;

		ByteConverter.readUnsignedShort(data, 40);
		ByteConverter.readInt(data, 42);
		ByteConverter.readInt(data, 44);
		ByteConverter.readInt(data, 46);
		ByteConverter.readIntValue(data, 48);
		ByteConverter.readIntValue(data, 52);
		ByteConverter.readIntValue(data, 56);
		ByteConverter.readIntValue(data, 60);
	}

	/**
	 * Factory method to create compact header.
	 * 
	 * @param data the header bytes
	 * @return new CompactHeader instance
	 */
	public static CompactHeader parseCompact(byte[] data) {
		return new CompactHeader(data);
	}
}
