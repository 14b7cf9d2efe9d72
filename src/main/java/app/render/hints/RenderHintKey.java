/*
 * Rendering-hint key holding a code and a name; the AWT Key constructor throws if another live
 * RenderHintKey already uses the same code.
 */
package app.render.hints;

import java.awt.RenderingHints;

public final class RenderHintKey extends RenderingHints.Key {

	private String name;

	public RenderHintKey(int code, String name) {
		super(code);
		this.name = name;
	}

	// Not supported by this key.
	@Override
	public boolean isCompatibleValue(Object value) {
		throw new UnsupportedOperationException();
	}

}
