/*
 * Builds a curves adjustment layer from a header and its layer resources, then remaps pixel
 * channels through lookup tables from a LevelsResource codec. Construction rejects color modes 0,
 * 2 and 7 and requires a LevelsResource among the resources. processPixels unpacks each pixel into
 * a channel array, maps all channels but the last through two tables, and repacks with the
 * original top byte.
 */
package BelmeVia.ILil.BelmeVia.Ilii.adjustment;

import imaging.codec.engine.core.exceptions.ImageException;
import BelmeVia.ILil.BelmeVia.Ilii.adjustment.Point;
import BelmeVia.ILil.BelmeVia.Ilii.adjustment.Rectangle;
import imaging.codec.engine.core.internal.shared.header.ImageHeader;
import imaging.codec.engine.core.internal.shared.tuples.Tuple;
import imaging.codec.engine.core.layerresources.LayerResource;
import imaging.codec.engine.core.resources.LevelsResource;

public final class CurvesAdjustmentLayer extends AdjustmentLayer {
    private LevelsResource levelsResource;

    private CurvesAdjustmentLayer(ImageHeader header, LayerResource[] resources) {
        super(header, null, resources);
        // Any failure here, including both checks below, disposes the partly built layer before
        // the throwable is rethrown.
        try {
            short colorMode = header.getColorMode();
            if (colorMode == (short) 0 || colorMode == (short) 2 || colorMode == (short) 7) {
                throw new ImageException("Curves Adjustment layer not supported in the Bitmap, Indexed and Multichannel Color Modes");
            }
            setBlocks(resources);
            // No break, so if several LevelsResource entries are present the last one is used.
            for (LayerResource resource : resources) {
                if (resource instanceof LevelsResource) {
                    this.levelsResource = (LevelsResource) resource;
                }
            }
            if (this.levelsResource == null) {
                throw new ImageException("Can not create Curves Adjustment Layer without LevlResource");
            }
        } catch (Throwable th) {
            dispose();
            throw th;
        }
    }

    public static CurvesAdjustmentLayer create(ImageHeader header, LayerResource[] resources) {
        return new CurvesAdjustmentLayer(header, resources);
    }

    @Override
    public final Tuple<int[], Rectangle> processPixels(Rectangle area, int[] pixels, Point from, Point to) {
        byte[][] tables = this.levelsResource.getCodec().getTables();
        int size = this.levelsResource.getCodec().getSize();
        // The channel buffer is reused across pixels; unpackChannels writes through the
        // one-element wrapper and may replace the array, so the result is read back from it.
        byte[] channels = new byte[size];
        for (int i = 0; i < pixels.length; i++) {
            byte[][] bArr = {channels};
            unpackChannels(pixels[i], bArr);
            channels = bArr[0];
            int i2 = 0;
            // Apply the per-channel table, then the composite table
            while (i2 < size - 1) {
                int i3 = i2 + 1;
                channels[i2] = tables[i3][channels[i2] & 0xff];
                channels[i2] = tables[0][channels[i2] & 0xff];
                i2 = i3;
            }
            // The top 8 bits of the original pixel are passed to packChannels unchanged.
            pixels[i] = packChannels(channels, (byte) (pixels[i] >>> 24));
        }
        // Pixels are changed in place and returned with a copy of the area.
        return new Tuple<>(pixels, area.copy());
    }
}
