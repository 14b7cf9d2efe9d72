/*
 * Factory that returns a new ArgbColor on every create call.
 */
package app.canvas;

import app.canvas.Factory;

final class StateFactory implements Factory<ArgbColor> {
	@Override
	public final Object create() {
		return new ArgbColor();
	}
}
