/*
 * Mutable bag of seven float adjustment values and one enabled switch. Each has a plain getter and
 * setter, with no range checks and no coupling between them.
 */
package imaging.psd.core.engine.nodes;

import app.image.convert.ReflectiveToString;

/**
 * Color adjustment parameters.
 * <p>Fields: {@code gamma}, {@code brightness}, {@code hue}, {@code saturation},
 * {@code lightness}, {@code contrast}, {@code exposure}, {@code enabled}</p>
 *
 * @see Node2
 */
public class ColorAdjustments implements Node2 {
    /**
     * Defaults to false, while every float defaults to 0. No setter consults this flag, so values
     * can be stored while it is off.
     */
    private boolean enabled;
    private float gamma;
    private float brightness;
    private float hue;
    private float saturation;
    private float lightness;
    private float contrast;
    private float exposure;

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final float getHue() {
        return this.hue;
    }

    public final void setLightness(float v) {
        this.lightness = v;
    }

    /**
     * Only the flag changes here; the stored adjustment values stay as they are.
     */
    public final void setEnabled(boolean v) {
        this.enabled = v;
    }

    public final void setGamma(float v) {
        this.gamma = v;
    }

    public final float getLightness() {
        return this.lightness;
    }

    public final float getSaturation() {
        return this.saturation;
    }

    public final float getGamma() {
        return this.gamma;
    }

    public final void setContrast(float v) {
        this.contrast = v;
    }

    public final void setHue(float v) {
        this.hue = v;
    }

    public final void setBrightness(float v) {
        this.brightness = v;
    }

    public final float getContrast() {
        return this.contrast;
    }

    public final float getExposure() {
        return this.exposure;
    }

    public final void setExposure(float v) {
        this.exposure = v;
    }

    public final float getBrightness() {
        return this.brightness;
    }

    @Override
    public String toString() {
        // Formatting is delegated to ReflectiveToString, the same helper that MetadataEntry,
        // PointData and ViewSettings use.
        return ReflectiveToString.toDisplayString(this);
    }

    public final void setSaturation(float v) {
        this.saturation = v;
    }
}
