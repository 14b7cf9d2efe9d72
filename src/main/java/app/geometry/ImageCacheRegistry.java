/*
 * Keeps one RenderListener per key, matched by object identity, behind a single lock.
 */
package app.geometry;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Dimensioned;
import app.arrays.TypeUtil;
import app.collections2.HashDictionary;
import app.raster.cache.GlyphRaster;
import app.region.dirty.RenderListener;

public final class ImageCacheRegistry {

	private static final HashDictionary<Dimensioned, RenderListener> cache;

	static {
		cache = new HashDictionary<Dimensioned, RenderListener>(new IdentityEquivalence());
	}

	public static void release(Dimensioned key) {
		synchronized (cache) {
			cache.removeKey(key);
		}
	}

	public static RenderListener acquire(Dimensioned key) {
		RenderListener result;
		synchronized (cache) {
			// Returns null without caching when the caller check is false or the key is a
			// GlyphRaster, so callers must handle null.
			if (!CallerCheck.isCallerRestricted() || TypeUtil.isInstance(key, GlyphRaster.class)) {
				return null;
			} else if (cache.containsKey(key)) {
				result = cache.get(key);
			} else {
				RenderListener listener = new RenderListener(key);
				result = listener;
				// A listener is created once per key and reused until release removes it.
				cache.add(key, listener);
			}
		}
		return result;
	}

	public static RenderListener process(AbstractRasterImage value, Rect2 location, int[] pixels) {
		final RenderListener listener = acquire(value);
		if (listener != null) {
			// The listener is disabled while it renders and re-enabled in finally, so an exception
			// cannot leave it disabled.
			listener.setEnabled(false);
			try {
				listener.render(location, pixels);
			} finally {
				listener.setEnabled(true);
			}
		}
		return listener;
	}
}
