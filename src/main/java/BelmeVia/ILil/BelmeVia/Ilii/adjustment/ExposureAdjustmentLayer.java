/*
 * Builds an exposure adjustment layer that needs an ExpaResource and applies exposure, offset
 * and gamma from it to each pixel. processPixels unpacks every pixel into four bytes, adjusts the
 * first three in that order, and repacks them. The exposure field is recomputed for every pixel
 * from the resource, so resource changes take effect on the next call.
 */
package BelmeVia.ILil.BelmeVia.Ilii.adjustment;

import app.errors2.CacheStateException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.geometry.matrix.ColorSpaces;
import app.psd.document.PsdHeader;
import app.arrays.TypeUtil;
import app.array2.Convert;
import app.array2.MathOps;
import imageproc.raster.Pair;
import app.metrics.ResourceBlock;
import psd.layer.effects.ExpaResource;

public final class ExposureAdjustmentLayer extends AdjustmentLayer {
    private double exposure;
    private ExpaResource exposureResource;

    private ExposureAdjustmentLayer(PsdHeader header, ResourceBlock[] resources) {
        super(header, null, resources);
        setBlocks(resources);
        // No break, so the last ExpaResource in the array is used; if none is found, the layer
        // is disposed before the throw.
        for (ResourceBlock resource : resources) {
            if (TypeUtil.isInstanceOf(resource, ExpaResource.class)) {
                this.exposureResource = (ExpaResource) resource;
            }
        }
        if (this.exposureResource == null) {
            dispose();
            throw new CacheStateException("Can not create Exposure Adjustment Layer without ExpaResource");
        }
    }

    public static ExposureAdjustmentLayer create(PsdHeader header, ResourceBlock[] resources) {
        return new ExposureAdjustmentLayer(header, resources);
    }

    @Override
    public final Pair<int[], Rect2> processPixels(Rect2 area, int[] pixels, Point2 from, Point2 to) {
        for (int i = 0; i < pixels.length; i++) {
            // One-element arrays serve as out-parameters for unpackArgb; all four start at zero.
            byte[] bArr = new byte[4];
            byte[] bArr1 = {bArr[0]};
            byte[] bArr2 = {bArr[1]};
            byte[] bArr3 = {bArr[2]};
            byte[] bArr4 = {bArr[3]};
            ColorSpaces.unpackArgb(pixels[i], bArr1, bArr2, bArr3, bArr4);
            bArr[0] = bArr1[0];
            bArr[1] = bArr2[0];
            bArr[2] = bArr3[0];
            bArr[3] = bArr4[0];
            // The divisor is e / base^(exposure-1), where base is 1.2 for non-negative exposure
            // and 1.162 otherwise; with exposure 1 it is e, so a channel of 100 becomes 100 +
            // 100/2.718 ≈ 136.8 before byte conversion.
            this.exposure = 2.718281828459045 / MathOps.pow(this.exposureResource.getExposure() >= 0.0F ? 1.2 : 1.162,
                    this.exposureResource.getExposure() - 1.0F);
            // Only the first three unpacked bytes are adjusted; the fourth passes through
            // unchanged.
            for (int i2 = 0; i2 < 3; i2++) {
                byte a = bArr[i2];
                double exposure = this.exposure;
                if (exposure != 0.0) {
                    double d = a & 0xff;
                    a = Convert.toByte(MathOps.maxDouble(0.0,
                            MathOps.minDouble(255.0, d + d / exposure * this.exposureResource.getExposure())));
                }
                bArr[i2] = a;
                byte b1 = bArr[i2];
                // For a negative offset the magnitude is reflected as 0.5 minus its absolute
                // value.
                float offset = MathOps.absFloat(this.exposureResource.getOffset());
                if (this.exposureResource.getOffset() < 0.0F) {
                    offset = 0.5F - offset;
                }
                double absOffset = offset;
                // Offsets below 1e-5 leave the byte untouched, which also keeps ln from seeing
                // zero.
                if (!(absOffset < 1e-05)) {
                    // With offset 0.25 the base is (0.5 + 0.029) * 255 ≈ 134.9 and the factor is
                    // about 0.002536, so a value of 100 gives 134.9 + 25.4 ≈ 160.3, clamped to 0
                    // to 255.
                    double sqrt = (MathOps.sqrt(absOffset) + 0.029) * 255.0;
                    if (this.exposureResource.getOffset() < 0.0F) {
                        // For a negative offset the base is shifted by value minus 255, which
                        // pulls bright values down less.
                        sqrt = sqrt + (b1 & 0xff) - 255.0;
                    }
                    double factor = 0.00166388 - MathOps.ln(absOffset) * 0.000629144;
                    int value = b1 & 0xff;
                    b1 = Convert.toByte(MathOps.maxDouble(0.0, MathOps.minDouble(255.0, sqrt + value * value * factor)));
                }
                bArr[i2] = b1;
                // Gamma correction
                bArr[i2] = (byte) MathOps.minInt(255,
                        TypeUtil.roundToInt(MathOps.pow((bArr[i2] & 0xff) / 255.0,
                        1.0 / this.exposureResource.getGamma()) * 255.0 + 0.5));
            }
            pixels[i] = ColorSpaces.packArgb(bArr[0], bArr[1], bArr[2], bArr[3]);
        }
        return new Pair<>(pixels, area.copy());
    }
}
