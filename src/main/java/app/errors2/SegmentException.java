/*
 * Data failure that also holds a settable array of frame components, marked transient so Java
 * serialization drops it.
 */
package app.errors2;

import app.jpeg.segment.FrameComponent;

public class SegmentException extends DataException {

	/**
	 * The given count is not stored; the count always starts at one.
	 */
	public SegmentException(String message, int count) {
		super(message);
		this.count = 1;
	}

	private transient FrameComponent[] segments;

	public final int getCount() {
		return count;
	}

	/**
	 * This initializer runs before the constructor body, so the body's assignment overrides it.
	 */
	private int count = 0;

	public final FrameComponent[] getSegments() {
		return segments;
	}

	public final void setSegments(FrameComponent[] segments) {
		this.segments = segments;
	}

}
