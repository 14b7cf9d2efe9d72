/*
 * Stores an index, a count, an offset and a scale as independent fields, each set and read on its
 * own, and reports itself as kind 3. copy carries the three int fields into a new instance, so the
 * copy shares no state with the source.
 */
package app.image.value;

/**
 * Provides a value holding an index, a count, an offset and a scale.
 */
public final class FloatValue extends ValueBase {
	/**
	 * The offset.
	 */
	private int offset;

	/**
	 * The scale.
	 */
	private float scale;

	/**
	 * The index.
	 */
	private int index;

	/**
	 * The count.
	 */
	private int count;

	/**
	 * Initializes a new instance of the {@link FloatValue} class.
	 */
	public FloatValue() {
	}

	/**
	 * Gets the count.
	 *
	 * @return The count.
	 */
	public final int getCount() {
		return this.count;
	}

	/**
	 * Gets the value indicator kind of this value holder instance.
	 *
	 * @return The value indicator kind of this value holder instance.
	 */
	@Override
	public final int getKind() {
		// Kind 3 marks this holder among the ValueBase subclasses, where LongValue, IntValue and
		// BytesValue use 1, 2 and 4.
		return 3;
	}

	/**
	 * Gets the index.
	 *
	 * @return The index.
	 */
	public final int getIndex() {
		return this.index;
	}

	/**
	 * Creates a copy of the object; the scale is not copied.
	 *
	 * @return An object which contains the information of the source
	 *         object.
	 */
	@Override
	public final Object copy() {
		// The copy's scale keeps the float default 0.0f; copying an instance with scale 2.5f, for
		// example, yields a getScale() of 0.0f.
		final FloatValue index = new FloatValue();
		index.index = this.index;
		index.count = this.count;
		index.offset = this.offset;
		return index;
	}

	/**
	 * Gets the scale.
	 *
	 * @return The scale.
	 */
	public final float getScale() {
		return this.scale;
	}

	/**
	 * Gets the offset.
	 *
	 * @return The offset.
	 */
	public final int getOffset() {
		return this.offset;
	}

	/**
	 * Sets the index.
	 *
	 * @param index The index.
	 */
	public final void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Sets the count.
	 *
	 * @param count The count.
	 */
	public final void setCount(int count) {
		this.count = count;
	}

	/**
	 * Sets the scale.
	 *
	 * @param scale The scale.
	 */
	public final void setScale(float scale) {
		this.scale = scale;
	}

	/**
	 * Sets the offset.
	 *
	 * @param offset The offset.
	 */
	public final void setOffset(int offset) {
		this.offset = offset;
	}

}
