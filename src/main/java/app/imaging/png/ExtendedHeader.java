/*
 * Extends the base header parse with optional fields, read in three stages that depend on the
 * array length. Three ints at offsets 40 to 51 are read once 52 bytes exist, a fourth at 52 once
 * 56 exist, and the rest up to offset 107 once 108 exist. Each stage returns early when the array
 * is too short, which leaves later fields at zero and extendedData null.
 */
package app.imaging.png;

import app.array2.ByteConverter;

/**
 * Extended header with additional fields read from offsets 40 to 107.
 */
public class ExtendedHeader extends BaseHeader {
	private int firstValue;
	private int secondValue;
	private int thirdValue;
	private int fourthValue;
	private int fifthValue;
	private app.crypto.blocks.BlockSplitter extendedData;
	private int sixthValue;
	private int seventhValue;
	private int eighthValue;

	/**
	 * Default constructor.
	 */
	ExtendedHeader() {
	}

	/**
	 * Creates extended header from byte array.
	 * 
	 * @param data the header bytes
	 */
	ExtendedHeader(byte[] data) {
		super(data);

		// A 48-byte array stops here, so all extended fields stay 0 even though offsets 40 and 44
		// are inside the array.
		if (data.length < 52) {
			return;
		}

		firstValue = ByteConverter.readIntValue(data, 40);
		secondValue = ByteConverter.readIntValue(data, 44);
		thirdValue = ByteConverter.readIntValue(data, 48);

		if (data.length < 56) {
			return;
		}

		fourthValue = ByteConverter.readIntValue(data, 52);

		// An array of 56 to 107 bytes gets fourthValue but nothing after it.
		if (data.length < 108) {
			return;
		}

		fifthValue = ByteConverter.readIntValue(data, 56);
		// extendedData is given the whole array, not a slice of it. Offsets 60 to 95 are not read
		// into any field of this class.
		extendedData = new app.crypto.blocks.BlockSplitter(data);
		sixthValue = ByteConverter.readIntValue(data, 96);
		seventhValue = ByteConverter.readIntValue(data, 100);
		eighthValue = ByteConverter.readIntValue(data, 104);
	}

	/**
	 * Factory method to create extended header.
	 * 
	 * @param data the header bytes
	 * @return new ExtendedHeader instance
	 */
	public static ExtendedHeader parseExtended(byte[] data) {
		return new ExtendedHeader(data);
	}

	/**
	 * Factory method to create empty extended header.
	 * 
	 * @return new ExtendedHeader instance
	 */
	public static ExtendedHeader createEmptyExtended() {
		return new ExtendedHeader();
	}

	/**
	 * Gets the first extended field.
	 * 
	 * @return first field value
	 */
	public final int getFirstValue() {
		return firstValue;
	}

	/**
	 * Gets the second extended field.
	 * 
	 * @return second field value
	 */
	public final int getSecondValue() {
		return secondValue;
	}

	/**
	 * Gets the third extended field.
	 * 
	 * @return third field value
	 */
	public final int getThirdValue() {
		return thirdValue;
	}
}
