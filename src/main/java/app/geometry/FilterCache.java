/*
 * Renders an image through a filter and skips a nested render of an image already in progress. A
 * static list guarded by LOCK records the images being rendered; a call that finds its image
 * listed does nothing. The wrapper used for rendering is picked from an int read from the image
 * and the default Edition. The image is always taken off the list in a finally block, so a failed
 * render does not block later calls.
 */
package app.geometry;

import lib.imaging.sdk.core.internal.shared.licensing.LicenseState;

import app.bitmap.codec.PacketCodec;
import app.collections2.ResizableList;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;

public final class FilterCache {

    private static final Object LOCK = new Object();
    // Images currently being rendered; a nested call for the same image is skipped.
    private static final ResizableList<AbstractRasterImage> cache = new ResizableList<>();

    public static void applyCached(AbstractRasterImage image,
                                   Rect2 clip,
                                   TextShaper filter) {
        boolean cacheHit = false;
        // When CallerCheck.isExternalObject(filter) is true the image is not tracked, so the call
        // always renders.
        if (!CallerCheck.isExternalObject(filter)) {
            synchronized (LOCK) {
                // The check and the add happen under one lock, so two threads cannot both claim
                // the same image.
                cacheHit = cache.containsValue(image);
                if (!cacheHit) {
                    cache.add(image);
                }
            }
        }

        if (!cacheHit) {
            try {
                int kind = PacketCodec.readInt(image);
                LicenseState edition = ScalerService.createDefaultOperation();
                TextShaper processor;
                // && binds first: kind 1 always gets CachingFilter, kind 0 only when the edition
                // is Evaluation, any other kind gets DelegatingProcessor.
                if (kind == 0 && edition == LicenseState.Evaluation || kind == 1) {
                    processor = new CachingFilter(image, filter);
                } else {
                    processor = new DelegatingProcessor(filter);
                }

                image.renderTo(clip, processor);
            } finally {
                // Runs even when renderTo throws.
                synchronized (LOCK) {
                    if (cache.containsValue(image)) {
                        cache.remove(image);
                    }
                }
            }
        }

    }

    /**
     * Fills the array from the registry entry for its image, unless CallerCheck.isExternalObject
     * reports true for the delegate. In both cases it then passes the array to the delegate.
     */
    static final class CachingFilter implements TextShaper {
        private final TextShaper delegate;
        private final AbstractRasterImage image;

        public CachingFilter(AbstractRasterImage image, TextShaper delegate) {
            this.delegate = delegate;
            this.image = image;
        }

        @Override
        public final void shape(Rect2 rect, int[] array, Point2 point1, Point2 point2) {
            if (!CallerCheck.isExternalObject(this.delegate)) {
                ImageCacheRegistry.acquire(this.image).render(rect, array);
            }

            // The delegate always runs, and only after any fill.
            this.delegate.shape(rect, array, point1, point2);
        }
    }
}
