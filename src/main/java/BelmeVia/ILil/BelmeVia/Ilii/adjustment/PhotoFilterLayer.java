/*
 * Applies a photo filter to a pixel region. Every pixel is multiplied by the filter color,
 * optionally shifted so its luminance matches the source, then blended back over the source. The
 * filter color, density and luminosity flag come from the hue resource, which the constructor
 * requires. The blend weight combines the layer's fill opacity with the resource's size as a
 * percentage, and the final pixels keep the source alpha.
 */
package BelmeVia.ILil.BelmeVia.Ilii.adjustment;

import app.metrics.ResourceBlock;
import app.psd.document.PsdHeader;
import app.arrays.TypeUtil;
import imageproc.raster.Pair;
import app.array2.Convert;
import app.array2.MathOps;
import app.errors2.CacheStateException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import psd.layer.effects.AbstractHueResource;

@SuppressWarnings({"IfCanBeAssertion", "unused"})
public final class PhotoFilterLayer extends AdjustmentLayer {
    // luminance weights applied to the filtered color
    private final double[] lumaWeights = {0.297361, 0.627355, 0.075285};

    private AbstractHueResource photoFilterResource;

    private PhotoFilterLayer(PsdHeader header, ResourceBlock[] blocks) {
        super(header, null, blocks);
        setBlocks(blocks);
        // When several blocks match, the last one wins.
        for (ResourceBlock block : blocks) {
            if (TypeUtil.isInstance(block, AbstractHueResource.class)) {
                photoFilterResource = (AbstractHueResource) block;
            }
        }
        if (photoFilterResource == null) {
            dispose();
            throw new CacheStateException("Can not create PhotoFilter Adjustment Layer without PhflResource");
        }
    }

    public static PhotoFilterLayer create(PsdHeader header, ResourceBlock[] blocks) {
        return new PhotoFilterLayer(header, blocks);
    }

    /**
     * Splits a packed pixel into its red, green and blue bytes.
     */
    private static void splitRgb(int pix, byte[] r, byte[] g, byte[] b) {
        r[0] = (byte) (pix >> 16);
        g[0] = (byte) (pix >> 8);
        b[0] = (byte) pix;
    }

    @Override
    public final Pair<int[], Rect2> processPixels(Rect2 rect2, int[] inputArr, Point2 minCorner, Point2 maxCorner) {
        setLeft(minCorner.getX());
        setTop(minCorner.getY());
        setRight(maxCorner.getX());
        setBottom(maxCorner.getY());
        visit(rect2, inputArr);

        // get photo filter params
        Color2 filter = photoFilterResource.getPalette();
        // The filter color is packed as an opaque ARGB int, so its channels can be shifted out the
        // same way as a pixel's.
        int pixel = 0xFF000000 | ((filter.getRed() & 0xFF) << 16) | ((filter.getGreen() & 0xFF) << 8) | (filter.getBlue() & 0xFF);

        int[] filteredArr = new int[inputArr.length];
        // Blend weight: fill opacity 255 with size 50 gives 1.0 * 0.5 = 0.5, an even mix of source
        // and filtered pixels.
        double alphaRatio = (getFillOpacity() & 0xFF) / 255.0 * (photoFilterResource.getSize() / 100.0);

        // multiply every channel by the filter color, keeping alpha
        int out;
        for (int i = 0; i < inputArr.length; i++) {
            out = inputArr[i];
            // Integer multiply, then divide by 255. Level 200 under filter channel 128 gives
            // 25600/255 = 100.
            byte r = (byte) (((byte) (out >> 16) & 0xFF) * ((byte) (pixel >> 16) & 0xFF) / 0xFF);
            byte g = (byte) (((byte) (out >> 8) & 0xFF) * ((byte) (pixel >> 8) & 0xFF) / 0xFF);
            byte b = (byte) (((byte) out & 0xFF) * ((byte) pixel & 0xFF) / 0xFF);
            filteredArr[i] = (out & 0xFF000000) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
        }

        // restore the original luminance of each pixel
        if (photoFilterResource.isEnabled()) {
            for (int i = 0; i < inputArr.length; i++) {
                byte[] r = {0}, g = {0}, b = {0};
                splitRgb(inputArr[i], r, g, b);
                // The source luminance uses weights 0.299, 0.587 and 0.114.
                double luma = (0.299d * (r[0] & 0xFF)) + (0.587d * (g[0] & 0xFF)) + (0.114d * (b[0] & 0xFF));

                byte[] fr = {0}, fg = {0}, fb = {0};
                splitRgb(filteredArr[i], fr, fg, fb);
                double[] rgb = {fr[0] & 0xFF, fg[0] & 0xFF, fb[0] & 0xFF};
                double filteredLuma = lumaWeights[0] * rgb[0] + lumaWeights[1] * rgb[1] + lumaWeights[2] * rgb[2];
                // The filtered weights sum to about 1, so adding delta to all three channels moves
                // the filtered luminance onto the source's.
                double delta = luma - filteredLuma;
                rgb[0] += delta;
                rgb[1] += delta;
                rgb[2] += delta;

                // luminance lost by channels above 255
                double excess = MathOps.maxDouble(0.0, rgb[0] - 255.0) * lumaWeights[0]
                        + MathOps.maxDouble(0.0, rgb[1] - 255.0) * lumaWeights[1]
                        + MathOps.maxDouble(0.0, rgb[2] - 255.0) * lumaWeights[2];
                // spread the excess over the channels that are not saturated yet
                for (int pass = 0; pass < 3 && !(excess <= 1.0); pass++) {
                    // Up to three passes run while more than 1 of excess remains. open counts the
                    // channels still below 255, and each gets an equal share of the excess,
                    // divided by its weight to convert it into that channel's own units.
                    double open = 3.0;
                    for (int c = 0; c < 3; c++) {
                        if (rgb[c] >= 255.0) {
                            open -= 1.0;
                        }
                    }
                    double share = excess / open;
                    for (int c = 0; c < 3; c++) {
                        if (rgb[c] < 255.0) {
                            double step = share / lumaWeights[c];
                            rgb[c] += step;
                            // Only the part of the step that lands at or below 255 is deducted, so
                            // any overshoot is spread again on the next pass.
                            excess -= (step - MathOps.maxDouble(0.0, rgb[c] - 255.0)) * lumaWeights[c];
                        }
                    }
                }
                // Luminosity-matched pixels are stored as opaque; the final blend takes alpha from
                // the source instead.
                filteredArr[i] = 0xFF000000
                        | (Convert.toByteFromDouble(MathOps.minDouble(255.0, MathOps.maxDouble(0.0, rgb[0]))) & 0xFF) << 16
                        | (Convert.toByteFromDouble(MathOps.minDouble(255.0, MathOps.maxDouble(0.0, rgb[1]))) & 0xFF) << 8
                        | Convert.toByteFromDouble(MathOps.minDouble(255.0, MathOps.maxDouble(0.0, rgb[2]))) & 0xFF;
            }
        }

        // blend the filtered pixels over the source by the layer opacity and density
        double intvPixelRatio = 1.0 - alphaRatio;
        // Each channel becomes source*(1 - alphaRatio) + filtered*alphaRatio, so 200 and 100 at
        // 0.5 give 150. The source alpha is kept.
        for (int i = 0; i < inputArr.length; i++) {
            out = inputArr[i];
            int in = filteredArr[i];
            byte r1 = TypeUtil.clampToByte((((byte) (out >> 16) & 0xFF) * intvPixelRatio) + (((byte) (in >> 16) & 0xFF) * alphaRatio));
            byte g1 = TypeUtil.clampToByte((((byte) (out >> 8) & 0xFF) * intvPixelRatio) + (((byte) (in >> 8) & 0xFF) * alphaRatio));
            byte b1 = TypeUtil.clampToByte(((byte) out & 0xFF) * intvPixelRatio + (((byte) in & 0xFF) * alphaRatio));
            pixel = out & 0xFF000000;
            pixel |= ((r1 & 0xFF) << 16) | ((g1 & 0xFF) << 8) | (b1 & 0xFF);
            inputArr[i] = pixel;
        }
        return new Pair<>(inputArr, rect2.copy());
    }
}
