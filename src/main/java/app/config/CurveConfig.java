/*
 * Plain holder for a named curve setting: a list of doubles, an integer index and a scale. Each
 * field is read and replaced only through its getter and setter, with no checks, and starts as
 * Java's null or zero.
 */
package app.config;

import app.array2.Marker2;
import app.collections2.ResizableList;

public class CurveConfig extends Marker2 {
	private ResizableList<Double> valueHolder;

	private String name;

	private int index;

	private double scale;

	public void setIndex(final int index) {
		this.index = index;
	}

	public String getName() {
		return this.name;
	}

	public void setScale(final double scale) {
		this.scale = scale;
	}

	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * Keeps the list reference as passed, so later changes made to that list are seen through
	 * getValueHolder.
	 */
	public void setValueHolder(final ResizableList<Double> valueHolder) {
		this.valueHolder = valueHolder;
	}

	public int getIndex() {
		return this.index;
	}

	public double getScale() {
		return this.scale;
	}

	public ResizableList<Double> getValueHolder() {
		return this.valueHolder;
	}
}
