/*
 * Adds four unsigned 32-bit fields at offsets 108 to 123 on top of the ExtendedHeader parse. They
 * are kept as longs so values above 2^31-1 stay positive.
 */
package app.imaging.png;

import app.array2.ByteConverter;

/**
 * Large header with four additional unsigned 32-bit fields read from offsets 108 to 123.
 */
public class LargeHeader extends ExtendedHeader {
	private long extraOne;
	private long extraTwo;
	private long extraThree;
	private long extraFour;

	/**
	 * Creates empty large header.
	 */
	public LargeHeader() {
	}

	/**
	 * Creates large header from byte array.
	 * 
	 * @param data the header bytes
	 */
	public LargeHeader(byte[] data) {
		super(data);

		// An array under 124 bytes leaves these four fields at 0, while the earlier parse stages
		// still apply.
		if (data.length < 124)
			return;

		extraOne = ByteConverter.readUnsignedInt(data, 108);
		extraTwo = ByteConverter.readUnsignedInt(data, 112);
		extraThree = ByteConverter.readUnsignedInt(data, 116);
		extraFour = ByteConverter.readUnsignedInt(data, 120);
	}
}
