/*
 * Runs a Levels adjustment over packed pixels. The layer must be given a CurvesResource, and the
 * colour mode then fixes how many channel slots are processed. processPixels unpacks each pixel
 * into per-channel bytes with the base class's unpackPixel and maps every slot through its own
 * CurveEntry. In RGB and CMYK it then applies the composite entry 0 as well. It packs the result
 * back in place with packPixel, keeping the original alpha byte.
 */
package BelmeVia.ILil.BelmeVia.Ilii.adjustment;

import app.errors2.CacheStateException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import imageproc.raster.Pair;
import app.psd.document.PsdHeader;
import psd.error.ArgumentOutOfRangeException;
import app.arrays.TypeUtil;
import app.array2.MathOps;
import app.metrics.ResourceBlock;
import psd.layer.effects.CurveEntry;
import psd.layer.effects.CurvesResource;

public final class LevelsAdjustmentLayer extends AdjustmentLayer {

    private LevelsAdjustmentLayer(PsdHeader psdHeader, ResourceBlock[] resourceBlocks) {
        super(psdHeader, null, resourceBlocks);

        setBlocks(resourceBlocks);
        // Every block is scanned, so when several CurvesResource blocks are present the last one
        // is kept; without any, the layer is disposed before the exception is thrown.
        for (ResourceBlock resourceBlock : resourceBlocks) {
            if (TypeUtil.isInstance(resourceBlock, CurvesResource.class)) {
                this.levelsResource = (CurvesResource) resourceBlock;
            }
        }
        if (this.levelsResource == null) {
            dispose();
            throw new CacheStateException("Can not create Levels Adjustment Layer without LevlResource");
        }
        // maxChannelIndex is the highest slot processed per pixel; Bitmap, Indexed and
        // Multichannel get -1, which makes the per-pixel arrays empty, and any unlisted mode keeps
        // the field's default of 0.
        switch (getHeader().getColorMode()) {
            case 1: // Grayscale
                this.maxChannelIndex = 0;
                return;
            case 8: // Duotone
                this.maxChannelIndex = 0;
                return;
            case 3: // RGB
                this.maxChannelIndex = 3;
                return;
            case 4: // CMYK
                this.maxChannelIndex = 4;
                return;
            case 9: // Lab
                this.maxChannelIndex = 2;
                return;
            case 0: // Bitmap
            case 2: // Indexed
            case 7: // Multichannel
                this.maxChannelIndex = -1;
                return;
            default:
                return;
        }
    }

    private boolean needsCompositeLookup() {
        return getHeader().getColorMode() == 4 || getHeader().getColorMode() == 3;
    }

    private CurvesResource levelsResource;
    private int maxChannelIndex;

    public static LevelsAdjustmentLayer create(PsdHeader psdHeader, ResourceBlock[] resourceBlocks) {
        return new LevelsAdjustmentLayer(psdHeader, resourceBlocks);
    }

    // Maps the component through the entry's input range and gamma onto its output range.
    private static byte applyLevels(byte srcComponent, CurveEntry curveEntry) {
        // For example, input 128 with first 0, second 255, third 0, fourth 255 and fifth 100 gives
        // (128 - 0) / 255 ≈ 0.5020, raised to 1 / 1.0, times 255 = 128.0, which clampToByte
        // turns into a byte; a fifth value of 200 makes the exponent 0.5, raising ratios below 1.
        double adjusted = MathOps.pow(MathOps.minDouble(255.0d,
                MathOps.maxDouble(0.0d, ((double) (srcComponent & 255) - curveEntry.getFirstValue())
                        / (curveEntry.getSecondValue() - curveEntry.getFirstValue()))),
                1.0f / (curveEntry.getFifthValue() / 100.0f))
                * (curveEntry.getFourthValue() - curveEntry.getThirdValue()) + curveEntry.getThirdValue();
        return TypeUtil.clampToByte(MathOps.minDouble(curveEntry.getFourthValue(),
                MathOps.maxDouble(curveEntry.getThirdValue(), adjusted)));
    }

    @Override
    public final Pair<int[], Rect2> processPixels(Rect2 area, int[] pixels, Point2 leftTop, Point2 rightBottom) {

        // Sized maxChannelIndex + 1, so RGB gets 4 slots, CMYK 5, Lab 3 and Grayscale or Duotone
        // 1; channelValues is reused for every pixel and overwritten by unpackPixel each time.
        byte[] channelValues = new byte[(this.maxChannelIndex + 1)];
        CurveEntry[] channelEntries = new CurveEntry[(this.maxChannelIndex + 1)];
        int i = 0;
        while (i < channelEntries.length) {
            int next;
            if (i > this.maxChannelIndex) {
                switch (getHeader().getColorMode()) {
                    case 1: // Grayscale
                        throw new ArgumentOutOfRangeException("For Grayscale Color mode available only 1 channel: Gray");
                    case 3: // RGB
                        throw new ArgumentOutOfRangeException("For RGB Color mode available only 4 channels: RGB, R, G and B");
                    case 4: // CMYK
                        throw new ArgumentOutOfRangeException("For CMYK Color mode available only 5 channels: CMYK, C, M, Y and K");
                    case 8: // Duotone
                        throw new ArgumentOutOfRangeException("For Duotone Color mode available only 1 channel: Monotone");
                    case 9: // Lab
                        throw new ArgumentOutOfRangeException("For LAB Color mode available only 3 channels: Lightness, A and B");
                    case 0: // Bitmap
                    case 2: // Indexed
                    case 7: // Multichannel
                        throw new CacheStateException("Levels Adjustment layer is not supported in the Bitmap, Indexed and Multichannel Color Modes");
                    default:
                        break;
                }
            }
            CurvesResource curvesResource = this.levelsResource;
            next = i + 1;
            // Slot i reads entry i + 1 because entry 0 is the composite; in RGB, for example,
            // slots 0 to 3 take entries 1 to 4.
            channelEntries[i] = curvesResource.getEntry(next);
            i = next;
        }
        // The composite entry is fetched only in RGB and CMYK, and it runs after the per-channel
        // entry, so each component there passes through two levels maps.
        CurveEntry curveEntry = needsCompositeLookup() ? this.levelsResource.getEntry(0) : null;
        boolean applyComposite = needsCompositeLookup();
        for (int i3 = 0; i3 < pixels.length; i3++) {
            // In Bitmap, Indexed or Multichannel mode unpackPixel throws CacheStateException on
            // the first pixel, so only an empty pixels array gets through.
            unpackPixel(pixels[i3], new byte[][]{channelValues});
            for (int i4 = 0; i4 <= this.maxChannelIndex; i4++) {
                channelValues[i4] = applyLevels(channelValues[i4], channelEntries[i4]);
            }
            if (applyComposite) {
                for (int i5 = 0; i5 <= this.maxChannelIndex; i5++) {
                    channelValues[i5] = applyLevels(channelValues[i5], curveEntry);
                }
            }
            // Alpha comes from the original pixel's top byte; packPixel passes it on only in RGB
            // and CMYK.
            pixels[i3] = packPixel(channelValues, (byte) (pixels[i3] >>> 24));
        }

        // The input array itself is modified in place and returned, together with a copy of the
        // area.
        return new Pair<>(pixels, area.copy());
    }
}
