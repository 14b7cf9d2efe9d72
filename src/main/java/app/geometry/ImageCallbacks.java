/*
 * Keeps a static registry, keyed by ResamplerHolder, that pairs each raster with a row handler
 * chosen by whether its layer is empty: an XmlNodes handler for an empty layer and a TileLayer
 * otherwise. register attaches a handler for an observer or, given null,
 * detaches the holder. notifyChanged checks whether a raster's handler kind has gone stale and, if so,
 * reattachMismatched rebuilds every stale handler. Both maps are only touched while holding LOCK,
 * and Disposable observers collected per holder are disposed when the holder is detached.
 */
package app.geometry;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import app.arrays.Disposable;
import app.array2.ObjectUtil;
import app.arrays.TypeUtil;
import app.raster.cache.GlyphRaster;
import app.region.dirty.RenderListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ImageCallbacks {
  
  /**
   * Used as a set: every holder maps to itself.
   */
  private static final HashMap<Object, Object> listeners = new HashMap<Object, Object>();
  /**
   * Per holder, the distinct Disposable observers attached to it, kept so they can be disposed on
   * detach.
   */
  private static final HashMap<Object, List<Object>> disposableMap = new HashMap<Object, List<Object>>();

  public static final Object LOCK = new Object();

  public static void notifyChanged(Object imageObserver) {
    // Only the holders whose raster matches imageObserver are checked here, but the rebuild that
    // follows rescans every holder.
    boolean needsNotify = false;
    synchronized (LOCK) {
      for (Object key : listeners.keySet()) {
        ResamplerHolder holder = (ResamplerHolder) key;
        AbstractRasterImage resampler = holder.getResampler();
        if (ObjectUtil.isSame(resampler, imageObserver)) {
          XmlNodes listener = holder.getListener();
          boolean isEmpty = LayerFilter.isEmptyLayer(resampler);
          // The handler kind no longer matches the layer state
          if ((isEmpty && (listener instanceof TileLayer)) || (!isEmpty && !(listener instanceof TileLayer))) {
            needsNotify = true;
          }
        }
      }
    }
    if (needsNotify) {
      // Called after the lock is released; reattachMismatched takes it again on its own.
      reattachMismatched();
    }
  }

  static void reattachMismatched() {
    synchronized (LOCK) {
      // Stale holders are collected first and reattached only after the scan ends, so attach never
      // runs while the key set is being iterated.
      List<ResamplerHolder> toReattach = new ArrayList<ResamplerHolder>();
      Iterator<Object> iterator = listeners.keySet().iterator();

      try {
        while (iterator.hasNext()) {
          ResamplerHolder holder = (ResamplerHolder) iterator.next();
          AbstractRasterImage resampler = holder.getResampler();
          XmlNodes listener = holder.getListener();
          boolean isEmpty = LayerFilter.isEmptyLayer(resampler);
          if ((isEmpty && (listener instanceof TileLayer)) || (!isEmpty && !(listener instanceof TileLayer))) {
            toReattach.add(holder);
          }
        }
      } finally {
        if (iterator instanceof Disposable) {
          ((Disposable) iterator).dispose();
        }
      }

      Iterator<ResamplerHolder> iter2 = toReattach.iterator();
      while (iter2.hasNext()) {
        ResamplerHolder holder2 = iter2.next();
        // The handler's current source is reused as the observer, so the same observer gets a
        // handler of the now-correct kind.
        attach(holder2, holder2.getListener().getImageSource());
      }
    }
  }

  public static void register(ResamplerHolder holder, Object observer) {
    List<List<Object>> disposablesToDispose = new ArrayList<List<Object>>();

    synchronized (LOCK) {
      // A non-null observer replaces any existing handler; null removes the holder from both maps
      // and clears its handler.
      if (observer != null) {
        attach(holder, observer);
      } else {
        if (disposableMap.containsKey(holder)) {
          disposablesToDispose.add(disposableMap.get(holder));
          disposableMap.remove(holder);
        }
        listeners.remove(holder);
        holder.setListener(null);
      }
    }

    // Dispose outside the lock
    Iterator<List<Object>> iter = disposablesToDispose.iterator();
    while (iter.hasNext()) {
      List<Object> disposables = iter.next();
      Iterator<Object> iter2 = disposables.iterator();
      while (iter2.hasNext()) {
        // Every element came from TypeUtil.castTo to Disposable in attach, so this cast holds.
        Disposable elem = (Disposable) iter2.next();
        elem.dispose();
      }
    }
  }

  /**
   * imageObserver must be an ImageRenderer, or the casts below throw ClassCastException.
   */
  private static void attach(ResamplerHolder holder, Object imageObserver) {
    XmlNodes listener;
    AbstractRasterImage resampler = holder.getResampler();

    if (LayerFilter.isEmptyLayer(resampler)) {
      listener = new XmlNodes(resampler, (ImageRenderer) imageObserver);
    } else {
      listener = new TileLayer(resampler, (ImageRenderer) imageObserver);
      // For a GlyphRaster, a projection of the raster gets its own handler, the raster is rendered
      // over its full bounds through CallbackPainter, and the projection handler is kept instead
      // of the one built above.
      if (imageObserver instanceof GlyphRaster) {
        Projectable projectable = ((GlyphRaster) imageObserver).createProjection(resampler);
        TileLayer projectionListener = new TileLayer(resampler, projectable);
        CallbackPainter callback = new CallbackPainter(resampler);
        resampler.renderTo(resampler.getBounds(), callback);
        listener = projectionListener;
      }
    }

    listeners.put(holder, holder);
    holder.setListener(listener);

    // Only observers that castTo yields as Disposable are tracked; others are never disposed by
    // this class.
    Disposable disposable = TypeUtil.castTo(imageObserver, Disposable.class);
    if (disposable != null) {
      List<Object> disposables;
      if (disposableMap.containsKey(holder)) {
        disposables = disposableMap.get(holder);
      } else {
        disposables = new ArrayList<Object>();
        disposableMap.put(holder, disposables);
      }
      // Reattaching the same observer does not add it again, so each disposable is disposed once
      // per detach.
      if (!disposables.contains(disposable)) {
        disposables.add(disposable);
      }
    }
  }

  /**
   * TextShaper that ignores the given rectangle and points, runs the pixels through the target's
   * RenderListener from ImageCacheRegistry over the target's full bounds, then hands them back to
   * the target as filtered pixels.
   */
  static final class CallbackPainter implements TextShaper {
    private AbstractRasterImage target;

    CallbackPainter(AbstractRasterImage target) {
      this.target = target;
    }

    @Override
    public final void shape(Rect2 masterRect, int[] pixels, Point2 viewportPoint, Point2 trackPoint) {
      RenderListener listener = ImageCacheRegistry.acquire(this.target);
      Rect2 bounds = this.target.getBounds();
      if (listener != null) {
        listener.render(bounds, pixels);
      }
      this.target.visit(bounds, pixels);
    }
  }
}
