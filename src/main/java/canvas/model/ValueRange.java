/*
 * A closed range of doubles from min to max. defaultRange is the byte range 0 to 255 and
 * unitRange 0 to 1; remap moves a value linearly from one range to another, and clamp keeps a
 * value inside the range.
 */
package canvas.model;

public final class ValueRange {

	private final double min;

	private final double max;

	public ValueRange(double min, double max) {
		this.min = min;
		this.max = max;
	}

	/** 0 to 255, the range of a color channel byte. */
	public static ValueRange defaultRange() {
		return new ValueRange(0.0, 255.0);
	}

	/** 0 to 1. */
	public static ValueRange unitRange() {
		return new ValueRange(0.0, 1.0);
	}

	public double getMin() {
		return this.min;
	}

	public double getMax() {
		return this.max;
	}

	/**
	 * Maps value from the source range to the same relative place in the target range: 127.5 in 0
	 * to 255 gives 0 in -1 to 1. The value is not clamped.
	 */
	public static double remap(double value, ValueRange from, ValueRange to) {
		return to.min + (value - from.min) * (to.max - to.min) / (from.max - from.min);
	}

	/** The value limited to min and max. */
	public double clamp(double value) {
		return Math.max(this.min, Math.min(this.max, value));
	}
}
