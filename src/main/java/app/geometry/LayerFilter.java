/*
 * Renders an image's raster into an int scanline when isEmptyLayer allows it. A tile renderer is
 * stored for the image, then acquired, used and released in that order.
 */
package app.geometry;

import lib.imaging.sdk.core.internal.shared.licensing.LicenseState;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Dimensioned;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.bitmap.codec.PacketCodec;
import app.bitmap.codec.TileRenderer;

public final class LayerFilter {
    public static void renderLayer(AbstractRasterImage r, int[] scanline, Rect2 bounds) {
        if (isEmptyLayer(r)) {
            TileRenderer.store(r, r);
            var source = new SourceAdapter(bounds);
            TileRenderer.acquire(r).renderInts(new SourceAdapter(bounds), source.getBounds(), scanline, r.getDataSource(), null);
            TileRenderer.release(r);
        }

    }

    public static boolean isEmptyLayer(Image2 image) {
        int state = 0;
        if (image != null) {
            state = PacketCodec.decodeInt(PacketCodec.unwrapPayload(image));
        }

        // && binds before ||, so this is true for state 1, or for state 0 (including a null image)
        // when the default operation is Evaluation; any other state gives false.
        return state == 0 && ScalerService.createDefaultOperation() == LicenseState.Evaluation || state == 1;
    }

    /**
     * Exposes only the size of the given rectangle: getBounds always starts at 0,0 and uses the
     * copied width and height.
     */
    final static class SourceAdapter implements Dimensioned {
        private Rect2 sink = new Rect2();

        public SourceAdapter(Rect2 source) {
            source.copyTo(this.sink);
        }

        @Override
        public final int getHeight() {
            return this.sink.getHeight();
        }

        @Override
        public final int getWidth() {
            return this.sink.getWidth();
        }

        @Override
        public final Rect2 getBounds() {
            return new Rect2(0, 0, this.sink.getWidth(), this.sink.getHeight());
        }
    }
}
