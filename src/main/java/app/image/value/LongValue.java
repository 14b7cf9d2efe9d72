/*
 * Keeps one int value and reports it as kind 1; copy builds a new LongValue that holds the same
 * number.
 */
package app.image.value;

/**
 * Provides a value holding an integer of kind 1.
 */
public final class LongValue extends ValueBase {
	/**
	 * The value.
	 */
	private int value;

	/**
	 * Initializes a new instance of the {@link LongValue} class.
	 */
	public LongValue() {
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
		// Kind 1 sets this apart from IntValue, whose getKind returns 2 even though both hold an
		// int.
		return 1;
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
		final LongValue l = new LongValue();
		// The copy gets the value by direct field access rather than through setValue.
		l.value = this.value;
		return l;
	}

	

}
