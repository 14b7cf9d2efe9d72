/*
 * Applies a brightness/contrast adjustment to a pixel region. The constructor takes the pair and
 * table resources from the layer's blocks and refuses to build without the pair. In legacy mode
 * the two values are handed to the base class, whose getPixelArray yields the output. Otherwise
 * each channel passes through a piecewise contrast curve and is then blended toward an S-shaped
 * tone curve by the brightness value, in place in inputArr.
 */
package BelmeVia.ILil.BelmeVia.Ilii.adjustment;

import app.metrics.ResourceBlock;
import app.geometry.matrix.ColorSpaces;
import app.psd.document.PsdHeader;
import app.arrays.TypeUtil;
import imageproc.raster.Pair;
import app.array2.Convert;
import app.array2.MathOps;
import app.errors2.CacheStateException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import psd.layer.effects.BlockTable;
import psd.layer.effects.ShortPairResource;

@SuppressWarnings({"IfCanBeAssertion", "unused", "WeakerAccess"})
public final class BrightnessContrastLayer extends AdjustmentLayer {
    private BlockTable legacyResource;
    private ShortPairResource britResource;

    private BrightnessContrastLayer(PsdHeader header, ResourceBlock[] blocks) {
        super(header, null, blocks);
        setBlocks(blocks);
        // When several blocks match a type, the last one wins.
        for (ResourceBlock block : blocks) {
            if (TypeUtil.isInstance(block, BlockTable.class)) {
                legacyResource = (BlockTable) block;
            }
            if (TypeUtil.isInstance(block, ShortPairResource.class)) {
                britResource = (ShortPairResource) block;
            }
        }
        // dispose runs before the throw, so the partly built layer is disposed even though no
        // instance is returned.
        if (britResource == null) {
            dispose();
            throw new CacheStateException("Can not create Brightness/Contrast Adjustment Layer without BritResource");
        }
    }

    private boolean isLegacyMode() {
        // Legacy mode is also chosen when no table resource is present.
        return legacyResource == null || legacyResource.isLegacyEnabled();
    }

    private int getBrightness() {
        // In legacy mode brightness is the pair's first value; otherwise it is the table's
        // getBrightness result. getContrast below mirrors this, taking the pair's second value or
        // the table's getContrast.
        if (isLegacyMode()) {
            return britResource.getFirstValue();
        } else {
            return legacyResource.getBrightness();
        }
    }

    private int getContrast() {
        if (isLegacyMode()) {
            return britResource.getSecondValue();
        } else {
            return legacyResource.getContrast();
        }
    }

    public static BrightnessContrastLayer create(PsdHeader header, ResourceBlock[] blocks) {
        return new BrightnessContrastLayer(header, blocks);
    }

    @Override
    public final Pair<int[], Rect2> processPixels(Rect2 rect2, int[] inputArr, Point2 minCorner, Point2 maxCorner) {
        int[] outArr = inputArr;
        setRight(maxCorner.getX());
        setLeft(minCorner.getX());
        setTop(minCorner.getY());
        setBottom(maxCorner.getY());
        visit(rect2.copy(), inputArr);
        // outArr stays inputArr in the non-legacy path, so the caller gets the same array back,
        // modified in place.
        if (isLegacyMode()) {
            setContrast(getContrast());
            setBrightness(getBrightness());
            outArr = getPixelArray(rect2.copy());
        } else {
            for (int i = 0; i < inputArr.length; i++) {
                int pixel = inputArr[i];
                // Both values are read again for every pixel, but they depend only on the
                // resources.
                int contrast = getContrast();
                int brightness = getBrightness();
                double brightnessRatio;
                byte[] rgb = new byte[3];
                byte[] r = {rgb[0]};
                byte[] g = {rgb[1]};
                byte[] b = {rgb[2]};
                ColorSpaces.unpackRgb(pixel, r, g, b);
                rgb[0] = r[0];
                rgb[1] = g[0];
                rgb[2] = b[0];
                for (int i1 = 0; i1 < 3; i1++) {
                    double workingValue;
                    double doubleContrast;
                    if (contrast >= 0) {
                        double a;
                        double b_ = rgb[i1] & 0xff;
                        // For positive contrast, a = contrast/100 blends the original level toward
                        // a target. At or below 60 the target is 1.88 times the level, so contrast
                        // 100 with level 50 gives 94.
                        if (b_ <= 60) {
                            a = contrast / 100.0;
                            workingValue = 1.88 * b_ * a + (1 - a) * b_;
                        }
                        else {
                            // Above 60 the target is a quadratic in c, the level's offset from 128
                            // scaled to -1..1. Contrast 100 with level 200 gives c = 0.5625 and
                            // about 254.2.
                            double c = (b_ - 128) / 128.0;
                            a = contrast / 100.0;
                            workingValue = ((-0.6387 * c * c + c * 1.0298 + 0.6089) * 128) + 128;
                            workingValue = workingValue * a + (1 - a) * b_;
                        }
                    } else {
                        // For negative contrast the original's weight 1 - a is held at -0.4 or
                        // above. Contrast -100 with level 100 gives 0.53495*100, about 53.5.
                        double a = MathOps.abs(contrast / 100.0);
                        double b_ = rgb[i1] & 0xff;
                        if (b_ <= 180) {
                            workingValue = 0.53495 * b_ * a + MathOps.maxDouble(-0.4, (1 - a)) * b_;
                        }
                        else {
                            // Levels above 180 use a different quadratic in c as their target,
                            // blended the same way.
                            double c = (b_ - 128) / 128.0;
                            workingValue = ((2.3441 * c * c - c * 1.6232 + 0.0895) * 128) + 128;
                            workingValue = (workingValue * a) + (MathOps.maxDouble(-0.4, (1 - a)) * b_);
                        }
                    }
                    // The contrast result is clamped to 0..255 before it is read back as an
                    // unsigned level for the tone curve.
                    rgb[i1] = Convert.toByteFromDouble(MathOps.minDouble(255.0, MathOps.maxDouble(0.0, workingValue)));
                    doubleContrast = (rgb[i1] & 0xFF);
                    // S-shaped tone curve around the middle level 128
                    double curve = 1.014 / (MathOps.pow(2.45,
                            -(MathOps.pow((128 - doubleContrast) / 128, 2) * 1.1 + 3.74) * ((doubleContrast - 128) / 128)) + 1.014);
                    // At level 128 the curve's exponent is 0, giving 1.014/2.014, about 0.503, or
                    // about 128 after scaling by 255. The ratio weights the contrast result
                    // against that curve: brightness 0 leaves the level unchanged, brightness 100
                    // uses only the curve.
                    brightnessRatio = (100.0 - brightness) / 100.0;
                    rgb[i1] = Convert.toByteFromDouble(MathOps.minDouble(255.0, MathOps.maxDouble(0.0,
                            doubleContrast * brightnessRatio + (1 - brightnessRatio) * (MathOps.minDouble(1.0, MathOps.maxDouble(0.0, curve)) * 255.0))));
                }
                int newPixel = ColorSpaces.packRgb(rgb[0], rgb[1], rgb[2]);
                inputArr[i] = newPixel;
            }
        }
        return new Pair<>(outArr, rect2.copy());
    }


}
