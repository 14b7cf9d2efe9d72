/*
 * Base for layouts in this package, keeping the segment list and Bounds given to its constructor
 * as protected fields that subclasses read.
 */
package app.paths.layout;

import app.collections.generic.GrowableList;
import app.layout.Bounds;

abstract class AbstractLayout {
	protected GrowableList<PathSegment> lines;
	protected Bounds context;

	/**
	 * @param lines list of segments
	 * @param context bounds
	 */
	public AbstractLayout(final GrowableList<PathSegment> lines, final Bounds context) {
		this.lines = lines;
		this.context = context;
	}
}
