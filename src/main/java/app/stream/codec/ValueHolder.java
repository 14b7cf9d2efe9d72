/*
 * Mutable holder for one int that starts at zero.
 */
package app.stream.codec;

public class ValueHolder {
	private int value;

	public ValueHolder() {
	}

	public int getValue() {
		return this.value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
