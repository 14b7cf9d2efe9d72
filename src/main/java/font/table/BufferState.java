/*
 * Stores a byte array with a read position and a mark as plain fields. Setters keep values exactly
 * as given, with no checks against the array length.
 */
package font.table;

/** 
 Holds a byte buffer together with a position and a mark.
*/
final class BufferState {
	private int position;
	private byte[] bytes;
	/**
	 * Until setMark is called, getMark returns Integer.MIN_VALUE rather than a position.
	 */
	private int mark = Integer.MIN_VALUE;

	/** 
	 Gets the position.
	 
	 @return a value of type int.
	*/
	public final int getPosition() {
		return position;
	}

	/** 
	 the value of byte[]
	*/
	public final byte[] getBytes() {
		// Returns the stored array itself, so changes made through it show up here.
		return bytes;
	}

	/** 
	 Gets the current mark
	 
	 @return a value of type int.
	*/
	public final int getMark() {
		return mark;
	}

	/**
	 * Sets the position.
	 * @param value a value of type int.
	 */
	public final void setPosition(int value) {
		position = value;
	}

	/**
	 * Sets the mark.
	 * @param value a value of type int.
	 */
	public final void setMark(int value) {
		mark = value;
	}

	/**
	 * Sets the bytes.
	 * @param value the value of byte[]
	 */
	public final void setBytes(byte[] value) {
		bytes = value;
	}

}
