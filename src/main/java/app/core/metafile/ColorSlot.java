/*
 * One entry of a colour remap table: pixels of the from colour are drawn in the to colour.
 */
package app.core.metafile;

import app.canvas.ArgbColor;

public final class ColorSlot {

	private final ArgbColor from;

	private final ArgbColor to;

	public ColorSlot(ArgbColor from, ArgbColor to) {
		this.from = from;
		this.to = to;
	}

	public ArgbColor from() {
		return this.from;
	}

	public ArgbColor to() {
		return this.to;
	}
}
