/*
 * Abstract disposable resource that carries a single float scale, read and written through final
 * accessors with no range check.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import image.png.util.Registered;

@Registered
public abstract class ScaleSettings extends DisposableResource {
	private float scale;
	public final void setScale(float value) {
		scale = value;
	}

	public final float getScale() {
		return scale;
	}

}
