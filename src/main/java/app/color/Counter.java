/*
 * Message carrying a single int value, starting at 0, with a plain getter and setter.
 */
package app.color;

public class Counter extends Message {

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
