/*
 * Adapts MaskPartialProcessor.scaleAlpha to the PixelBlender interface; the constructor keeps no
 * reference to the processor, and getMethodName returns a fixed identifier string.
 */
package app.geometry.matrix;

final class MaskPixelAdapter extends MaskPartialProcessor.PixelBlender {
    MaskPixelAdapter(MaskPartialProcessor processor) {
    }

    @Override
    public final String getKey() {
        return "com.aspose.pdf.internal.imaging.FileFormats.Psd.Layers.LayerMaskPartialProcessor.ApplyMaskToPixel(int,byte)";
    }

    @Override
    public final int blendPixel(int src, byte alpha) {
        return MaskPartialProcessor.scaleAlpha(src, alpha);
    }
}
