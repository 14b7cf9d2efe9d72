/*
 * Stores three short values named min, max and current, with accessors for each. Nothing enforces
 * min ≤ current ≤ max, and all three start at zero.
 */
package app.stream.codec;

public class ShortTriple {

	private short minValue;
	private short maxValue;
	private short currentValue;

	public short getCurrentValue() {
		return this.currentValue;
	}

	public short getMaxValue() {
		return this.maxValue;
	}

	public void setMaxValue( short maxValue ) {
		this.maxValue = maxValue;
	}

	public short getMinValue() {
		return this.minValue;
	}

	public void setCurrentValue( short currentValue ) {
		this.currentValue = currentValue;
	}

	public void setMinValue( short minValue ) {
		this.minValue = minValue;
	}
}
