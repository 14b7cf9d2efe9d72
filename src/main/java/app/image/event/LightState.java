/*
 * Stores light properties in fields and turns them into gradient settings that are written to a
 * style block. Scalar setters compare the old and new values and call fireChanged only on a real
 * change. applyStyle rebuilds the settings' transfer entries from the samples array and its color
 * stops from the lights array, then writes the result out. A LightListener is hooked onto each
 * rebuilt entry, so later edits to those entries also raise this light's change event.
 */
package app.image.event;

import app.array2.Disposable;
import app.array2.StringUtils2;
import app.array2.TypedHandler;
import app.collections2.ResizableList;
import app.effect.shadow.ColorOverlay;
import app.effect.shadow.FillEffect;
import app.effect.shadow.GradientSettings;
import app.effect.shadow.OffsetDescriptor;
import app.errors2.CacheStateException;
import app.arrays.TypeUtil;
import imaging.sdk.psd.core.fill.ColoredShape;
import imaging.sdk.psd.core.fill.Measurable;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import psd.layer.effects.KeyedBlock;
import BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue;

public class LightState extends AbstractLight {

  private double weight;
  private boolean enabled;
  private Color2 transform;
  private double angle;
  private boolean castShadow;
  private boolean visible;
  private String name;
  private int quality;
  private double distance;
  private Measurable[] samples;
  private ColoredShape[] lights;
  /**
   * Shared forwarder added to and removed from each stop and transfer entry; the same instance
   * must be used for both, or removal would miss it.
   */
  private TypedHandler listener2;
  private GradientSettings settings;
  /**
   * The gradient offset, both parts 0 until set.
   */
  private OffsetDescriptor offset;

  public LightState() {
    this.transform = new Color2();
    this.listener2 = new LightListener(this);
    this.offset = new OffsetDescriptor();
    this.settings = new GradientSettings();
  }

  // Detaches the change listener from every color stop.
  private void syncGroups() {
    // Either the settings or their stop list may be null; in that case there is nothing to detach.
    if(this.settings != null && this.settings.getStops() != null) {
       ResizableList.ListEnumerator<ColorOverlay> enumerator = this.settings.getStops().getEnumerator();
      try {
        while(enumerator.hasNext()) {
           ColorOverlay stop = enumerator.next();
          stop.changeHandler.remove(this.listener2);
        }
      } finally {
        // Disposal sits in finally so the enumerator is released even if a removal throws.
        if(TypeUtil.isInstanceOf(enumerator, Disposable.class)) {
          enumerator.dispose();
        }

      }
    }
  }

  // Detaches the change listener from every transfer entry.
  private void syncItems() {
    if(this.settings != null && this.settings.getTransfers() != null) {
       ResizableList.ListEnumerator<FillEffect> enumerator = this.settings.getTransfers().getEnumerator();
      try {
        while(enumerator.hasNext()) {
           FillEffect transfer = enumerator.next();
          transfer.listeners.remove(this.listener2);
        }
      } finally {
        if(TypeUtil.isInstanceOf(enumerator, Disposable.class)) {
          enumerator.dispose();
        }

      }
    }
  }

  // Attaches the change listener to every transfer entry.
  private void syncItemsAlt() {
    if(this.settings != null && this.settings.getTransfers() != null) {
       ResizableList.ListEnumerator<FillEffect> enumerator = this.settings.getTransfers().getEnumerator();
      try {
        while(enumerator.hasNext()) {
           FillEffect transfer = enumerator.next();
          transfer.listeners.addHandler(this.listener2);
        }
      } finally {
        if(TypeUtil.isInstanceOf(enumerator, Disposable.class)) {
          enumerator.dispose();
        }

      }
    }
  }

  // Attaches the change listener to every color stop.
  private void syncGroupsAlt() {
    if(this.settings != null && this.settings.getStops() != null) {
       ResizableList.ListEnumerator<ColorOverlay> enumerator = this.settings.getStops().getEnumerator();
      try {
        while(enumerator.hasNext()) {
           ColorOverlay stop = enumerator.next();
          stop.changeHandler.addHandler(this.listener2);
        }
      } finally {
        if(TypeUtil.isInstanceOf(enumerator, Disposable.class)) {
          enumerator.dispose();
        }

      }
    }
  }

  @Override
  public void setWeight(double weight) {
    // Exact comparison: setting the same value fires nothing, while NaN never equals itself, so
    // setting NaN fires every time.
    if(this.weight != weight) {
      this.weight = weight;
      this.fireChanged();
    }
  }

  @Override
  public boolean isEnabled() {
    return this.enabled;
  }

  @Override
  public final int isEmpty() {
    return 1;
  }

  @Override
  public void applyStyle(KeyedBlock block) {
     GradientSettings transferTarget = this.settings;
    int index = 0;
     // samples and lights must both have been set before this runs, because their lengths are read
     // without a null check.
     Measurable[] currentSamples = this.samples;
    // Old transfer entries are detached before the list is cleared, so entries dropped from the
    // settings stop forwarding changes to this light.
    this.syncItems();
     ResizableList<FillEffect> transfers = this.settings.getTransfers();
    if(transfers == null) {
      transfers = new ResizableList<>();
    }

    transfers.clear();

    // Creates one transfer entry per sample, copying its weight, index and count; three samples
    // give three entries in the same order.
    for(index = 0; index < currentSamples.length; ++index) {
       Measurable sample = currentSamples[index];
       FillEffect transfer = new FillEffect();
      transfer.setOpacity(sample.getWeight());
      transfer.setLocation(sample.getIndex());
      transfer.setBlendMode(sample.getCount());
      transfers.addItem(transfer);
    }

    transferTarget.setTransferList(transfers);
    this.syncItemsAlt();
     GradientSettings stopTarget = this.settings;
     ColoredShape[] currentLights = this.lights;
    index = 0;
    this.syncGroups();
     ResizableList<ColorOverlay> stops = this.settings.getStops();
    if(stops == null) {
      stops = new ResizableList<>();
    }

    stops.clear();

    // Each light becomes a color stop with its color, its height as the location and its width as
    // the midpoint, with color type fixed at 2.
    for(; index < currentLights.length; ++index) {
       ColoredShape light = currentLights[index];
       ColorOverlay stop = new ColorOverlay();
      stop.setColor(light.getColor());
      stop.setLocation(light.getHeight());
      stop.setMidpoint(light.getWidth());
      stop.setColorType(2);
      stops.addItem(stop);
    }

    stopTarget.setStopList(stops);
    this.syncGroupsAlt();
    // The name is applied after both lists are rebuilt, just before serialization.
    this.settings.setName(this.name);
     // block must be an ObjectValue; any other KeyedBlock makes this cast throw
     // ClassCastException.
     ObjectValue target = (ObjectValue)block;
    this.settings.writeTo(target);
  }

  @Override
  public void setTransform(Color2 transform) {
    // Compares by value, then passes the owned transform to copyTo as the target; the argument
    // reference itself is never stored.
    if(!Color2.equalValues(this.transform, transform)) {
      transform.copyTo(this.transform);
      this.fireChanged();
    }
  }

  @Override
  public void setLights(ColoredShape[] lights) {
    // Stores only the array reference and fires no change; the array is read when applyStyle runs.
    this.lights = lights;
  }

  @Override
  public Color2 getTransform() {
    // Returns the owned instance that setTransform writes into.
    return this.transform;
  }

  @Override
  public double getAngle() {
    return this.angle;
  }

  @Override
  public boolean isCastingShadow() {
    return this.castShadow;
  }

  @Override
  public void setVisible(boolean visible) {
    if(this.visible != visible) {
      this.visible = visible;
      this.fireChanged();
    }
  }

  @Override
  public void setName(String name) {
    if(!StringUtils2.equalsOrSame(this.name, name)) {
      this.name = name;
      this.fireChanged();
    }
  }

  @Override
  public void setEnabled(boolean enabled) {
    if(this.enabled != enabled) {
      this.enabled = enabled;
      this.fireChanged();
    }
  }

  @Override
  public void setCastingShadow(boolean castShadow) {
    if(this.castShadow != castShadow) {
      this.castShadow = castShadow;
      this.fireChanged();
    }
  }

  @Override
  public void setSamples(Measurable[] samples) {
    // Like setLights, this keeps only the reference and raises no event.
    this.samples = samples;
  }

  @Override
  public int getQuality() {
    return this.quality;
  }

  @Override
  public void setAngle(double angle) {
    if(this.angle != angle) {
      // The range check runs only when the value differs. Bounds are inclusive, so 180.0 is
      // accepted, while 180.5 throws and leaves the old angle in place.
      if(angle < -180.0D || angle > 180.0D) {
        throw new CacheStateException("Angle must be in range from -180.0 to 180.0");
      }
      this.angle = angle;
      this.fireChanged();
    }
  }

  @Override
  public void setDistance(double distance) {
    if(this.distance != distance) {
      this.distance = distance;
      this.fireChanged();
    }
  }

  @Override
  public void setQuality(int quality) {
    if(this.quality != quality) {
      this.quality = quality;
      this.fireChanged();
    }
  }

  @Override
  public boolean isVisible() {
    return this.visible;
  }

  @Override
  public void setHorizontalOffset(double offset) {
    if(this.offset.getHorizontal() != offset) {
      this.offset.setHorizontal(offset);
      this.fireChanged();
    }
  }

  @Override
  public void setVerticalOffset(double offset) {
    if(this.offset.getVertical() != offset) {
      this.offset.setVertical(offset);
      this.fireChanged();
    }
  }
}
