/*
 * One immutable entry of a colour map: pixels that equal the source colour on all four channels
 * are drawn in the target colour instead. A DrawContext frame holds an array of them.
 */
package app.image.metafile;

import app.canvas.ArgbColor;

public final class ColorMapEntry {
	private final ArgbColor source;
	private final ArgbColor target;

	public ColorMapEntry(ArgbColor source, ArgbColor target) {
		this.source = source;
		this.target = target;
	}

	public ArgbColor source() {
		return this.source;
	}

	public ArgbColor target() {
		return this.target;
	}
}
