/*
 * Blender that multiplies each pixel's alpha by the mask byte through MaskPartialProcessor.scaleAlpha
 * and leaves the colour channels unchanged. It reports a fixed string as its key.
 */
package app.geometry.matrix;

final class ApplyMaskBlender extends MaskPartialProcessor.PixelBlender
  {
    @Override
    public final String getKey()
      {
        return "com.aspose.pdf.internal.imaging.FileFormats.Psd.Layers.LayerMaskPartialProcessor.ApplyMaskToPixel(int,byte)";
      } /*getKey*/

    @Override
    public final int blendPixel(final int pixel, final byte maskValue)
      {
        return MaskPartialProcessor.scaleAlpha(pixel, maskValue);
      } /*blendPixel*/

  } /*ApplyMaskBlender*/
