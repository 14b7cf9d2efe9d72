/*
 * Message carrying two int values, x and y, each read and written by its own getter and setter
 * with no checks; both start at 0.
 */
package app.color;

public class IntPair extends Message {

	/**
	 * The first value
	 */
	private int x;

	/**
	 * The second value
	 */
	private int y;

	/**
	 * Getter for the x
	 */
	public final int getX() {
		return x;
	}

	/**
	 * Getter for the y
	 */
	public final int getY() {
		return y;
	}

	/**
	 * Setter for the x
	 */
	public final void setX(int val) {
		x = val;
	}

	/**
	 * Setter for the y
	 */
	public final void setY(int val) {
		y = val;
	}
}
