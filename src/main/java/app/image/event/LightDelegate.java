/*
 * Exposes a GradientOverlayEffect through the light interface by mapping each property directly
 * onto an effect property. Nothing is cached here, and no setter calls fireChanged, so registered
 * listeners hear nothing from this class. applyStyle is empty.
 */
package app.image.event;

import app.errors2.CacheStateException;
import imaging.sdk.psd.core.fill.ColoredShape;
import imaging.sdk.psd.core.fill.Measurable;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import psd.layer.effects.GradientOverlayEffect;
import psd.layer.effects.KeyedBlock;

public class LightDelegate extends AbstractLight {

  private GradientOverlayEffect delegate;

  public LightDelegate(GradientOverlayEffect delegate) {
    this.delegate = delegate;
  }

  @Override
  public void setWeight(double weight) {
    // Mapping used throughout: weight goes to the gradient midpoint, distance to the gradient
    // scale, quality to the gradient type, enabled to aligned, visible to dithered and castShadow
    // to reversed.
    this.delegate.setGradientMidpoint(weight);
  }

  @Override
  public boolean isEnabled() {
    return this.delegate.isAligned();
  }

  @Override
  public final int isEmpty() {
    return 1;
  }

  @Override
  public void applyStyle(KeyedBlock block) {
  }

  @Override
  public void setTransform(Color2 transform) {
    // Copies into the effect's own color object obtained from getColor, which getTransform also
    // returns.
    transform.copyTo(this.delegate.getColor());
  }

  @Override
  public void setLights(ColoredShape[] lights) {
    this.delegate.setColorStops(lights);
  }

  @Override
  public Color2 getTransform() {
    return this.delegate.getColor();
  }

  @Override
  public double getAngle() {
    return this.delegate.getAngle();
  }

  @Override
  public boolean isCastingShadow() {
    return this.delegate.isReversed();
  }

  @Override
  public void setVisible(boolean visible) {
    this.delegate.setDithered(visible);
  }

  @Override
  public void setName(String name) {
    this.delegate.setGradientName(name);
  }

  @Override
  public void setEnabled(boolean enabled) {
    this.delegate.setAligned(enabled);
  }

  @Override
  public void setCastingShadow(boolean castShadow) {
    this.delegate.setReversed(castShadow);
  }

  @Override
  public void setSamples(Measurable[] samples) {
    this.delegate.setOpacityStops(samples);
  }

  @Override
  public int getQuality() {
    return this.delegate.getGradientType();
  }

  @Override
  public void setAngle(double angle) {
    // Checked on every call, even when the angle is unchanged. Bounds are inclusive, so -180.0
    // passes and -180.1 throws before the effect is touched.
    if(angle < -180.0D || angle > 180.0D) {
      throw new CacheStateException("Angle must be in range from -180.0 to 180.0");
    }
    this.delegate.setAngle(angle);
  }

  @Override
  public void setDistance(double distance) {
    this.delegate.setGradientScale(distance);
  }

  @Override
  public void setQuality(int quality) {
    this.delegate.setGradientType(quality);
  }

  @Override
  public boolean isVisible() {
    return this.delegate.isDithered();
  }

  /** The horizontal part of the effect's gradient offset. */
  @Override
  public void setHorizontalOffset(double offset) {
    this.delegate.getGradient().setHorizontal(offset);
  }

  /** The vertical part of the effect's gradient offset. */
  @Override
  public void setVerticalOffset(double offset) {
    this.delegate.getGradient().setVertical(offset);
  }
}
