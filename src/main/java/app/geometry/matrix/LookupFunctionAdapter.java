/*
 * Blend combiner that passes a zero byte to its base and hands every pixel to
 * MaskedLayerRenderer.blendWithAlpha. The renderer argument is not kept.
 */
package app.geometry.matrix;

import blendmode.BlendMode;

final class LookupFunctionAdapter extends MaskedLayerRenderer.PixelCombiner
{
    LookupFunctionAdapter(MaskedLayerRenderer renderer)
    {
        super(((byte)0));
    }

    @Override
    public final int combinePixel(BlendMode mode, int sourcePixel, int targetPixel, byte alpha)
    {
        return MaskedLayerRenderer.blendWithAlpha(mode, sourcePixel, targetPixel, alpha);
    }
}
