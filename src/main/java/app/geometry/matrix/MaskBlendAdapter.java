/*
 * Plugs MaskedLayerRenderer.blendPixel into the PixelCombiner interface, so full-mask blending
 * keeps the destination alpha byte.
 */
package app.geometry.matrix;

import blendmode.BlendMode;

final class MaskBlendAdapter extends MaskedLayerRenderer.PixelCombiner {
    MaskBlendAdapter(MaskedLayerRenderer renderer) {
        super((byte) 0);
    }

    @Override
    public final int combinePixel(BlendMode blendMode, int dst, int src, byte alpha) {
        return MaskedLayerRenderer.blendPixel(blendMode, dst, src, alpha);
    }
}
