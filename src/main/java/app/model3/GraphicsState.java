/*
 * Plain mutable record of stroke, text and compositing settings, together with a paint binding and
 * a color-space entry. Setters store each value as given with no range checks, so an unset float
 * or int reads as zero, an unset flag as false and an unset reference as null. toString hands the
 * whole object to ReflectiveToString for a display string.
 */
package app.model3;

import app.model.Binding;
import app.image.convert.ReflectiveToString;
import imaging.psd.core.engine.nodes.MetadataEntry;

public class GraphicsState {

	private float lineWidth;
	private float miterLimit;
	private float alpha;
	private float fontSize;
	private float spacing;
	/**
	 * The setter stores the reference itself, so callers that share one Binding instance see each
	 * other's changes.
	 */
	private Binding paint;
	private boolean dashed;
	private boolean visible;
	/**
	 * The blend mode is kept as a raw int; no mapping to named modes happens in this class.
	 */
	private int blendMode;
	private MetadataEntry colorSpace;

	public final void setVisible(boolean value) {
		visible = value;
	}

	public final boolean isDashed() {
		return dashed;
	}

	public final float getMiterLimit() {
		return miterLimit;
	}

	public final void setPaint(Binding value) {
		paint = value;
	}

	public final void setBlendMode(int value) {
		blendMode = value;
	}

	public final void setColorSpace(MetadataEntry value) {
		colorSpace = value;
	}

	public final float getFontSize() {
		return fontSize;
	}

	public final void setLineWidth(float value) {
		lineWidth = value;
	}

	public final void setFontSize(float value) {
		fontSize = value;
	}

	public final float getSpacing() {
		return spacing;
	}

	public final MetadataEntry getColorSpace() {
		return colorSpace;
	}

	public final float getAlpha() {
		return alpha;
	}

	public final void setSpacing(float value) {
		spacing = value;
	}

	public final void setDashed(boolean value) {
		dashed = value;
	}

	public final float getLineWidth() {
		return lineWidth;
	}

	public final boolean isVisible() {
		return visible;
	}

	public final void setMiterLimit(float value) {
		miterLimit = value;
	}

	public final void setAlpha(float value) {
		alpha = value;
	}

	public final Binding getPaint() {
		return paint;
	}

	public final int getBlendMode() {
		return blendMode;
	}

	/**
	 * The output format is decided by ReflectiveToString.toDisplayString, not by this class.
	 */
	@Override
	public String toString() {
		return ReflectiveToString.toDisplayString(this);
	}
}
