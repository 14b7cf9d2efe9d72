/*
 * Wraps one byte array as a ValueBase of kind 4. setBytes and getBytes pass the array through by
 * reference, with no copy on either side.
 */
package app.image.value;

/**
 * Provides a value holding a byte array.
 */
public final class BytesValue extends ValueBase {
	/**
	 * The bytes.
	 */
	private byte[] bytes;

	/**
	 * Initializes a new instance of the BytesValue class.
	 */
	public BytesValue() {
	}

	/**
	 * Sets the value as bytes array.
	 *
	 * @param bytes The value as bytes array.
	 */
	public final void setBytes(final byte[] bytes) {
		this.bytes = bytes;
	}

	/**
	 * Gets the value indicator kind of this value holder instance.
	 *
	 * @return The value indicator kind of this value holder instance.
	 */
	@Override
	public final int getKind() {
		return 4;
	}

	/**
	 * Gets the value as bytes array.
	 *
	 * @return The value as bytes array.
	 */
	public final byte[] getBytes() {
		return this.bytes;
	}

	/**
	 * Creates a copy of the object; the array itself is shared.
	 *
	 * @return An object which contains the information of the source
	 *         object.
	 */
	@Override
	public final Object copy() {
		final BytesValue index = new BytesValue();
		// Both instances now point at one array, so a byte written through either is seen by both,
		// while a later setBytes on one rebinds only that one.
		index.bytes = this.bytes;
		return index;
	}

}
