/*
 * Parses the base header and, for arrays of at least 64 bytes, also runs reads at offsets 40 to 63
 * without storing their results. The object therefore carries only BaseHeader state. parseCompact
 * is the only way to build one because the constructor is private.
 */
package app.imaging.png;

import app.colormap.ByteCodec;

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

		ByteCodec.readUnsignedShort(data, 40);
		ByteCodec.readInt(data, 42);
		ByteCodec.readInt(data, 44);
		ByteCodec.readInt(data, 46);
		ByteCodec.readInt(data, 48);
		ByteCodec.readInt(data, 52);
		ByteCodec.readInt(data, 56);
		ByteCodec.readInt(data, 60);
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
