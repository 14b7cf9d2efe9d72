/*
 * Message wrapping a single int value that starts at 0, set and read directly.
 */
package app.color;

public class IntBox extends Message {

	/**
	 * Setter for the value
	 */
	public final void setValue(int val) {
		value = val;
	}

	/**
	 * the stored value
	 */
	private int value;

	/**
	 * Getter for the value
	 */
	public final int getValue() {
		return value;
	}

}
