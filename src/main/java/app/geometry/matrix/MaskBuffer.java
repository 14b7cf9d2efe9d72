/*
 * Holds a byte mask of fixed size and can replace it with a bilinear resample of another mask. The
 * constructor sizes a zero-filled array from width and height at origin 0,0. resample reads a
 * source mask laid out row-major at the selection's size, builds a new array at this buffer's size
 * and swaps it in through setMaskPixels.
 */
package app.geometry.matrix;

import app.arrays.TypeUtil;
import app.array2.MathOps;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class MaskBuffer
  {
    public MaskBuffer(final int x, final int y, final int width, final int height)
      {
        this.bounds = new Rect2(0, 0, width, height).copy();
        this.setMaskPixels(new byte[this.getBounds().getWidth() * this.getBounds().getHeight()]);
      } /*MaskBuffer*/

    private byte[] maskPixels;

    public final byte[] getMaskPixels()
      {
        return this.maskPixels;
      } /*getMaskPixels*/

    public final void resample(final Rect2 selection, final byte[] maskPixels)
      /* bilinear resampling of the given mask to the size of this buffer */
      {
        // Only the selection's size is used. The source array must hold at least width*height
        // bytes in row-major order.
        final int maskWidth = selection.getWidth();
        final int maskHeight = selection.getHeight();
        final int boundsWidth = this.getBounds().getWidth();
        final int boundsHeight = this.getBounds().getHeight();
        final byte[] resample = new byte[boundsWidth * boundsHeight];
        // Example: an 11-wide mask into a 5-wide buffer gives xscale 2, so u=3 samples at xf 6.0.
        // xf always stays below maskWidth - 1, so the right neighbour read at c0 + 1 remains in
        // the row.
        final float xscale = (float)(maskWidth - 1) / boundsWidth;
        final float yscale = (float)(maskHeight - 1) / boundsHeight;
        int pos = 0;
        for (int v = 0; v < boundsHeight; ++v)
          {
            for (int u = 0; u < boundsWidth; ++u)
              {
                final float xf = u * xscale;
                final int xi = TypeUtil.floatToInt(xf);
                final float yf = v * yscale;
                final int yi = TypeUtil.floatToInt(yf);
                final float xfrac = xf - xi;
                final float yfrac = yf - yi;
                final int c0 = xi + yi * maskWidth;
                // Each sample is centred on zero before weighting and shifted back afterwards.
                // Example: values 255 and 0 with xfrac 0.5 and yfrac 0 give (0.25 - 0.25 + 0.5) *
                // 255 = 127.5.
                final double b00 = (maskPixels[c0] & 0xff) / 255.0 - 0.5;
                final double b01 = (maskPixels[c0 + 1] & 0xff) / 255.0 - 0.5;
                final double b10 = (maskPixels[c0 + maskWidth] & 0xff) / 255.0 - 0.5;
                final double b11 = (maskPixels[c0 + maskWidth + 1] & 0xff) / 255.0 - 0.5;
                final double c =
                    (
                        b00 * (1 - xfrac) * (1 - yfrac)
                      +
                        b01 * xfrac * (1 - yfrac)
                      +
                        b10 * yfrac * (1 - xfrac)
                      +
                        b11 * (xfrac * yfrac)
                      +
                        0.5
                    )
                  *
                    255.0;
                // The clamp keeps c within 0 to 255 before TypeUtil.toByte.
                resample[pos++] = TypeUtil.toByte(MathOps.maxDouble(0.0, MathOps.minDouble(255.0, c)));
              }
          }
        this.setMaskPixels(resample);
      } /*resample*/

    public final void setMaskPixels(final byte[] maskPixels)
      {
        this.maskPixels = maskPixels;
      } /*setMaskPixels*/

    private Rect2 bounds = new Rect2();

    public final Rect2 getBounds()
      {
        return this.bounds.copy();
      } /*getBounds*/

  } /*MaskBuffer*/
