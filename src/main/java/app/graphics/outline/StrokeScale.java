/*
 * Copies a pen and raises the copy's width to at least minLimit, keeping the original width.
 */
package app.graphics.outline;

import app.canvas.Pen;

public class StrokeScale {
	public StrokeScale(Pen pen, float minLimit) {
		this.target = (Pen) pen.copy();
		this.threshold = minLimit;
		this.originalValue = target.getWidth();
		if (target.getWidth() < minLimit) {
			target.setWidth(minLimit);
		}
	}

	/**
	 * Falls back to 1 when the original width is zero or negative; e.g. 0 gives 1, 4 gives 4.
	 */
	public float effectiveScale() {
		return this.originalValue > 0 ? this.originalValue : 1.0f;
	}

	public Pen getTarget() {
		return this.target;
	}

	public float getOriginalValue() {
		return originalValue;
	}

	public float getThreshold() {
		return this.threshold;
	}

	private final Pen target;
	private final float originalValue;
	private final float threshold;
}
