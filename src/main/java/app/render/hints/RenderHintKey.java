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

	/**
	 * Any value may be stored under this key; AWT asks this before a hint is put into a
	 * RenderingHints map or set on a Graphics2D.
	 */
	@Override
	public boolean isCompatibleValue(Object value) {
		return true;
	}

}
