/*
 * Defines the property contract shared by stored and delegating lights, along with their change
 * notification. Handlers are added to listeners. fireChanged routes through the broadcaster that
 * ListenerList installs into listener, so every registered handler receives this light and
 * Marker2.INSTANCE.
 */
package app.image.event;

import app.array2.Marker2;
import app.array2.TypedHandler;
import imaging.sdk.psd.core.fill.ColoredShape;
import imaging.sdk.psd.core.fill.Measurable;
import imaging.sdk.psd.core.fill.SizedMarker;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import psd.layer.effects.KeyedBlock;
import image.png.util.ElementList;

public abstract class AbstractLight implements SizedMarker {

  /**
   * Set by the ListenerList constructor while the field initializer below runs, so it is already
   * non-null when subclass constructor bodies execute.
   */
  TypedHandler listener;
  public final ElementList<TypedHandler> listeners = new ListenerList(this);

  public abstract void setWeight(double weight);

  public abstract boolean isEnabled();

  public abstract void applyStyle(KeyedBlock block);

  public abstract void setTransform(Color2 transform);

  public abstract Color2 getTransform();

  public abstract void setLights(ColoredShape[] lights);

  public abstract double getAngle();

  public abstract boolean isCastingShadow();

  public abstract void setVisible(boolean visible);

  public abstract void setName(String name);

  public abstract void setEnabled(boolean enabled);

  public abstract void setCastingShadow(boolean castShadow);

  public abstract void setSamples(Measurable[] samples);

  public abstract int getQuality();

  public abstract void setAngle(double angle);

  public abstract void setDistance(double distance);

  public abstract void setQuality(int quality);

  public abstract boolean isVisible();

  public abstract void setHorizontalOffset(double offset);

  public abstract void setVerticalOffset(double offset);

  /**
   * Subclasses call this after a property really changes; with no handlers registered, the
   * broadcaster iterates an empty list.
   */
  public final void fireChanged() {
    if (this.listener != null) {
      this.listener.handle(this, Marker2.INSTANCE);
    }

  }
}
