/*
 * Message holding one int value, 0 by default, stored and returned without any checks.
 */
package app.color;

public class IntCounter extends Message {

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
