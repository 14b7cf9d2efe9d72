/*
 * Holds one RenderState, fixed at construction, and only hands it back.
 */
package app.geom.path;

public final class ValueWrapper {
	private RenderState wrapped;

	public ValueWrapper(RenderState value) {
		wrapped = value;
	}

	public final RenderState getWrapped() {
		return wrapped;
	}
}
