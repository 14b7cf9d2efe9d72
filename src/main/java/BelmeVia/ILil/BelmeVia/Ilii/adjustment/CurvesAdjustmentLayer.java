/*
 * Builds a curves adjustment layer from a header and its layer resources, then remaps pixel
 * channels through lookup tables from an AdaptiveTable codec. Construction rejects color modes 0,
 * 2 and 7 and requires an AdaptiveTable among the resources. processPixels unpacks each pixel into
 * a channel array, maps all channels but the last through two tables, and repacks with the
 * original top byte.
 */
package BelmeVia.ILil.BelmeVia.Ilii.adjustment;

import app.errors2.CacheStateException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.psd.document.PsdHeader;
import imageproc.raster.Pair;
import app.metrics.ResourceBlock;
import psd.layer.effects.AdaptiveTable;

public final class CurvesAdjustmentLayer extends AdjustmentLayer {
    private AdaptiveTable levelsResource;

    private CurvesAdjustmentLayer(PsdHeader header, ResourceBlock[] resources) {
        super(header, null, resources);
        // Any failure here, including both checks below, disposes the partly built layer before
        // the throwable is rethrown.
        try {
            short colorMode = header.getColorMode();
            if (colorMode == (short) 0 || colorMode == (short) 2 || colorMode == (short) 7) {
                throw new CacheStateException("Curves Adjustment layer not supported in the Bitmap, Indexed and Multichannel Color Modes");
            }
            setBlocks(resources);
            // No break, so if several AdaptiveTable entries are present the last one is used.
            for (ResourceBlock resource : resources) {
                if (resource instanceof AdaptiveTable) {
                    this.levelsResource = (AdaptiveTable) resource;
                }
            }
            if (this.levelsResource == null) {
                throw new CacheStateException("Can not create Curves Adjustment Layer without LevlResource");
            }
        } catch (Throwable th) {
            dispose();
            throw th;
        }
    }

    public static CurvesAdjustmentLayer create(PsdHeader header, ResourceBlock[] resources) {
        return new CurvesAdjustmentLayer(header, resources);
    }

    @Override
    public final Pair<int[], Rect2> processPixels(Rect2 area, int[] pixels, Point2 from, Point2 to) {
        byte[][] tables = this.levelsResource.getCurveFactory().getTables();
        int size = this.levelsResource.getCurveFactory().getBitCount();
        // The channel buffer is reused across pixels; unpackPixel writes through the
        // one-element wrapper and may replace the array, so the result is read back from it.
        byte[] channels = new byte[size];
        for (int i = 0; i < pixels.length; i++) {
            byte[][] bArr = {channels};
            unpackPixel(pixels[i], bArr);
            channels = bArr[0];
            int i2 = 0;
            // Apply the per-channel table, then the composite table
            while (i2 < size - 1) {
                int i3 = i2 + 1;
                channels[i2] = tables[i3][channels[i2] & 0xff];
                channels[i2] = tables[0][channels[i2] & 0xff];
                i2 = i3;
            }
            // The top 8 bits of the original pixel are passed to packPixel unchanged.
            pixels[i] = packPixel(channels, (byte) (pixels[i] >>> 24));
        }
        // Pixels are changed in place and returned with a copy of the area.
        return new Pair<>(pixels, area.copy());
    }
}
