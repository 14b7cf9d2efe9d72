/*
 * Holds a single int as a ValueBase of kind 2. copy returns a new IntValue with the same value, so
 * the copy and the source change independently afterwards.
 */
package app.image.value;

public final class IntValue extends ValueBase {
	/**
	 * The value.
	 */
	private int value;

	/**
	 * Initializes a new instance of the IntValue class.
	 */
	public IntValue() {
	}

	/**
	 * Sets the value.
	 *
	 * @param value The value.
	 */
	public final void setValue(final int value) {
		this.value = value;
	}

	/**
	 * Gets the value indicator kind of this value holder instance.
	 *
	 * @return The value indicator kind of this value holder instance.
	 */
	@Override
	public final int getKind() {
		// Kind 2 separates this holder from LongValue (1), FloatValue (3) and BytesValue (4).
		return 2;
	}

	/**
	 * Gets the value.
	 *
	 * @return The value.
	 */
	public final int getValue() {
		return this.value;
	}

	/**
	 * Creates a copy of the object.
	 *
	 * @return An object which contains the information of the source
	 *         object.
	 */
	@Override
	public final Object copy() {
		final IntValue value = new IntValue();
		value.value = this.value;
		return value;
	}

}
