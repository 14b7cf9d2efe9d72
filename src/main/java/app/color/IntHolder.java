/*
 * Message carrying one int value with a plain getter and setter; starts at 0.
 */
package app.color;

public class IntHolder extends Message {

	public final void setValue(int val) {
		value = val;
	}

	/**
	 * The property value
	 */
	private int value;

	/**
	 * Getter for the value
	 */
	public final int getValue() {
		return value;
	}

}
