/*
 * Pairs a float scale with an enabled flag; both are set through setters and never read here.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class FloatFlag extends DataRecord {
	private float scale;
	private boolean enabled;

	public final void setScale(final float value) {
		this.scale = value;
	}

	public final void setEnabled(final boolean value) {
		this.enabled = value;
	}

	public FloatFlag() {
	}
}
