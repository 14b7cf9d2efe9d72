/*
 * Presents an AbstractLight as an observable element by turning each facade method into one
 * delegate call. The no-argument constructor uses a standalone LightState. wrap() uses a
 * LightDelegate over a GradientOverlayEffect and chains that delegate's change events through
 * WrapperDispatcher. Setters never notify by themselves, so notifications come only from the
 * delegate's own events. There are two handler paths: the inherited listeners field set by
 * ObservableElement, and the listener field that FacadeObserverBinding fills for the public
 * observers list.
 */
package imaging.sdk.psd.core.fill;

import image.png.util.ElementList;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import app.image.event.AbstractLight;
import app.image.event.LightDelegate;
import app.image.event.LightState;
import app.array2.TypedHandler;
import psd.layer.effects.GradientOverlayEffect;
import BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue;

public class ShapeFacade extends ObservableElement implements SizedMarker {
   /**
    * Set by FacadeObserverBinding to a dispatcher over observers; WrapperDispatcher calls it
    * before notifyListeners.
    */
   TypedHandler listener;
   private AbstractLight delegate;
   public final ElementList<TypedHandler> observers;

   public ShapeFacade() {
      // The super constructor has already filled listeners, so both handler fields are set once
      // this line runs.
      this.observers = new FacadeObserverBinding(this);
      this.delegate = new LightState();
   }

   private ShapeFacade(GradientOverlayEffect effect) {
      this.observers = new FacadeObserverBinding(this);
      this.delegate = new LightDelegate(effect);
      // Changes of the wrapped effect are passed on to this facade's listeners.
      this.delegate.listeners.add(new WrapperDispatcher(this));
   }

   public static ShapeFacade wrap(GradientOverlayEffect effect) {
      return new ShapeFacade(effect);
   }

   public final void setMarkers(Measurable[] markers) {
      this.delegate.setSamples(markers);
   }

   public final void setStrokeWidth(double width) {
      this.delegate.setDistance(width);
   }

   @Override
   public int isEmpty() {
      return 1;
   }

   public final void setColor(Color2 color) {
      this.delegate.setTransform(color);
   }

   public final void setBorder(ObjectValue border) {
      this.delegate.applyStyle(border);
   }

   public final boolean isEnabled() {
      return this.delegate.isEnabled();
   }

   public final boolean isVisible() {
      return this.delegate.isVisible();
   }

   public final void setHighlighted(boolean highlighted) {
      // Highlighting maps to the delegate's enabled flag, so isEnabled reports it.
      this.delegate.setEnabled(highlighted);
   }

   public final void setThickness(double thickness) {
      this.delegate.setAngle(thickness);
   }

   public final int getWeightLevel() {
      // Returns the delegate's quality, the value that setIndex writes.
      return this.delegate.getQuality();
   }

   public final void setLabel(String label) {
      this.delegate.setName(label);
   }

   public final void setIndex(int index) {
      this.delegate.setQuality(index);
   }

   public final Color2 getColor() {
      return this.delegate.getTransform();
   }

   public final void setLocked(boolean locked) {
      // Locked maps to the delegate's visibility, so isVisible reports it; isLocked reads the
      // casting-shadow flag that setFilled writes.
      this.delegate.setVisible(locked);
   }

   public final void setOpacity(double opacity) {
      this.delegate.setWeight(opacity);
   }

   public final void setShapes(ColoredShape[] shapes) {
      this.delegate.setLights(shapes);
   }

   public final double getWeightValue() {
      // Returns the delegate's angle, the value that setThickness writes.
      return this.delegate.getAngle();
   }

   public final boolean isLocked() {
      return this.delegate.isCastingShadow();
   }

   public final void setFilled(boolean filled) {
      this.delegate.setCastingShadow(filled);
   }

   public final void setHorizontalOffset(double offset) {
      this.delegate.setHorizontalOffset(offset);
   }

   public final void setVerticalOffset(double offset) {
      this.delegate.setVerticalOffset(offset);
   }
}
