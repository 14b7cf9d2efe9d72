/*
 * Pixel blender that forwards each call to MaskPartialProcessor.setAlphaToPixel and describes
 * itself with a fixed method-signature string.
 */
package app.geometry.matrix;

final class AlphaPixelFunction extends MaskPartialProcessor.PixelBlender
{
    @Override
    public final String getKey()
    {
        return "com.aspose.pdf.internal.imaging.FileFormats.Psd.Layers.LayerMaskPartialProcessor.SetAlphaToPixel(int,byte)";
    }

    @Override
    public final int blendPixel(int pixel, byte alpha)
    {
        return MaskPartialProcessor.setAlphaToPixel(pixel, alpha);
    }
}
