/*
 * Revision that owns a Palette created at construction and exposes it without a setter.
 */
package app.color;

import app.codec.model.Palette;

public class BlobHolder extends Revision {

	private Palette inner;

	public BlobHolder() {

		inner = new Palette();
	}

	/**
	 * Getter for the inner
	 */
	public final Palette getInner() {
		return inner;
	}

}
