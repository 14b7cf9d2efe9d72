/*
 * Resamples a source ARGB image through the inverse of an affine matrix into an output buffer that
 * the resampler owns. The constructor loads the matrix into an AffineDecomposition, sizes the
 * output to the transformed source extent and allocates the array. shape then fills every output
 * pixel from the source pixels passed to it, so getPixels holds image data only after shape has
 * run. Both images are taken about their centres. Each output pixel is a horizontal blend of two
 * source neighbours, a plain copy near the right or bottom edge, or zero outside the source.
 */
package app.geometry.matrix;

import app.arrays.TypeUtil;
import app.array2.MathOps;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;

public final class ImageResampler implements TextShaper
  {
    public ImageResampler(final double[] matrix, final int sourceWidth, final int sourceHeight)
      {
        this.transform = new AffineDecomposition();
        this.transform.setMatrix(matrix);
        this.width = sourceWidth;
        this.height = sourceHeight;
        final Point2 resBounds = new Point2();
        final double[] m = this.transform.getMatrix();
        final double det = this.transform.getDeterminant();
        // The output extent sums the absolute contributions of width and height, each divided by
        // the determinant. Example: m[0]=2, m[2]=0, det 4 and width 100 give xScale 2*100/4 = 50.
        final double xScale =
                MathOps.abs(m[0] * (double)this.width / det)
              +
                MathOps.abs(m[2] * (double)this.height / det);
        final double yScale =
                MathOps.abs(m[1] * (double)this.width / det)
              +
                MathOps.abs(m[3] * (double)this.height / det);
        // Each extent is rounded half-even and then floored to an int, so 49.5 becomes 50 and 50.5
        // becomes 50.
        final Size size =
            new Size
          (
            /*width =*/ TypeUtil.floorInt(MathOps.roundHalfEven(xScale)),
            /*height =*/ TypeUtil.floorInt(MathOps.roundHalfEven(yScale))
          );
        this.bounds =  new Rect2(resBounds, size);
        // One int per output pixel, row-major over the bounds.
        this.pixels = new int[this.getBounds().getWidth() * this.getBounds().getHeight()];
      } /*ImageResampler*/

    private AffineDecomposition transform;
    private int[] pixels;

    public final int[] getPixels()
      {
        return this.pixels;
      } /*getPixels*/

    private Rect2 bounds;

    public final Rect2 getBounds()
      {
        return this.bounds.copy();
      } /*getBounds*/

    private int width, height;

    @Override
    public final void shape
      (
        final Rect2 thisInstance,
        final int[] pixelData,
        final Point2 offset,
        final Point2 availableSize
      )
      /* maps each destination pixel back into the source, interpolating horizontally where a right neighbour exists */
      {
        final int[] pixels = this.getPixels();
        final int dstHeight = this.getBounds().getHeight();
        final int dsWidth = this.getBounds().getWidth();
        final int srcWidth = this.width;
        final int srcHeight = this.height;
        // Centres are half the dimensions, so a 100-pixel-wide output centres at 50.0 and an
        // 81-pixel-high source centres at 40.5.
        final double dstCenterX = dsWidth / 2.0;
        final double dstCenterY = dstHeight / 2.0;
        final double srcCenterX = srcWidth / 2.0;
        final double srcCenterY = srcHeight / 2.0;
        if (pixels != null)
          {
            int dstIndex = 0;
            // The inverse matrix maps each destination offset from the destination centre to an
            // offset from the source centre.
            final double[] transform = this.transform.getInverseMatrix();
            final MutablePoint Xaxis = this.transform.getXAxis();
            int red;
            int green;
            int blue;
            int alpha;
            final MutablePoint renorm =
                new MutablePoint
              (
                /*x =*/ Xaxis.getX() / Xaxis.getY(),
                /*y =*/ Xaxis.getY() / Xaxis.getY()
              );
            // Rows run outer and columns inner, and every branch below writes exactly one pixel,
            // so dstIndex stays equal to i * width + j.
            for (int i = 0; i < dstHeight; ++i)
              {
                final double vy = (i - dstCenterY) * MathOps.signFloat(Xaxis.getY());
                for (int j = 0; j < dsWidth; ++j)
                  {
                    final double vx = (j - dstCenterX) / (renorm.getX() * renorm.getX()) * MathOps.signFloat(Xaxis.getX());
                    final double sx = srcCenterX + (transform[0] * vx - transform[2] * vy) * MathOps.signFloat(Xaxis.getX());
                    final double sy = srcCenterY + (-transform[1] * vx + transform[3] * vy) * MathOps.signFloat(Xaxis.getY());
                    // xWeight is the fractional part of sx: sx = 3.25 samples columns 3 and 4 with
                    // weights 0.75 and 0.25.
                    final double xWeight = (sx - TypeUtil.floorInt(sx));
                    int sxi = TypeUtil.floorInt(sx);
                    int syi = TypeUtil.floorInt(sy);
                    // This test needs a right neighbour and keeps sy one row clear of the bottom.
                    // A point in the last column or row falls to the next branch even though it
                    // lies inside the source.
                    if (sx >= 0 && sx < srcWidth - 1 && sy >= 0 && sy < srcHeight - 1)
                      {
                        // Both samples come from row syi with the source width as the stride. The
                        // second one is the pixel directly to the right.
                        final int c1x0y0 = this.width * syi + sxi;
                        final int c1x0y1 = this.width * syi + sxi + 1;
                        // Example: reds 100 and 200 with xWeight 0.25 give 100*0.75 + 200*0.25 =
                        // 125.
                        red =
                            TypeUtil.toByte
                          (
                            MathOps.roundHalfEven
                              (
                                    (pixelData[c1x0y0] >> 16 & 0xff) * (1 - xWeight)
                                +
                                    (pixelData[c1x0y1] >> 16 & 0xff) * xWeight
                              )
                          );
                        green =
                            TypeUtil.toByte
                          (
                            MathOps.roundHalfEven
                              (
                                    (pixelData[c1x0y0] >> 8 & 0xff) * (1 - xWeight)
                                +
                                    (pixelData[c1x0y1] >> 8 & 0xff) * xWeight
                              )
                          );
                        blue =
                            TypeUtil.toByte
                          (
                            MathOps.roundHalfEven
                              (
                                    (pixelData[c1x0y0] & 0xff) * (1 - xWeight)
                                +
                                    (pixelData[c1x0y1] & 0xff) * xWeight
                              )
                          );
                        // The unsigned shift keeps alpha values above 127 positive before they are
                        // weighted.
                        alpha =
                            TypeUtil.toByte
                          (
                            MathOps.roundHalfEven
                              (
                                    (pixelData[c1x0y0] >>> 24) * (1 - xWeight)
                                +
                                    (pixelData[c1x0y1] >>> 24) * xWeight
                              )
                          );
                        pixels[dstIndex++] = (alpha & 0xff) << 24 | (red & 0xff) << 16 | (green & 0xff) << 8 | blue & 0xff;
                      }
                    else if (sx >= 0 && sx < srcWidth && sy >= 0 && sy < srcHeight)
                      {
                        // Near the right or bottom edge, the pixel at the floored coordinates is
                        // copied without interpolation.
                        sxi = TypeUtil.floorInt(sx);
                        syi = TypeUtil.floorInt(sy);
                        pixels[dstIndex++] = pixelData[sxi + syi * srcWidth];
                      }
                    else
                      {
                        // Points outside the source become fully transparent black.
                        pixels[dstIndex++] = 0;
                      }
                  } /*for*/
              } /*for*/
          } /*if*/
      } /*shape*/

  } /*ImageResampler*/
