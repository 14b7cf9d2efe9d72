/*
 * Mutable measurement record holding a count, size, ratio, weight, a context rectangle and a list
 * of Options. The rectangle passes through copy() on both set and get. getOptions returns the live
 * list for in-place editing. No setter validates its input.
 */
package app.model;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.collections2.List2;
import app.collections2.ResizableList;

public class Metrics {

	public final float getRatio() {
		return this.ratio;
	}

	private long count;

	private int size;

	public final RectangleF getContext() {
		return this.context.copy();
	}

	private RectangleF context = new RectangleF();

	public Metrics() {
	}

	private float ratio;

	private float weight;

	/**
	 * The reference is final, so the contents change only through the list returned by getOptions.
	 */
	private final List2<Options> options = new ResizableList<>();

	public final void setWeight(float value) {
		weight = value;
	}

	public final long getCount() {
		return this.count;
	}

	public final int getSize() {
		return this.size;
	}

	public List2<Options> getOptions() {
		return options;
	}

	public final void setCount(long value) {
		this.count = value;
	}

	public final void setRatio(float value) {
		this.ratio = value;
	}

	public final void setContext(RectangleF value) {
		context = value.copy();
	}

	public final float getWeight() {
		return weight;
	}

	public final void setSize(int value) {
		this.size = value;
	}
}
