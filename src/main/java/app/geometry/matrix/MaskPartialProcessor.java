/*
 * Applies a per-pixel alpha mask in place to a rectangle of ARGB pixels. One constructor builds
 * the mask from a LayerRecord's bounds, data, clipping byte and opacity. The other renders the
 * mask through an ImageRenderer and keeps the top byte of each rendered pixel. Both constructors set
 * a mask rectangle, a default alpha and a PixelBlender. shape then walks the pixel rectangle,
 * picks the mask byte inside the mask rectangle or the default alpha outside it, and lets the
 * blender merge that byte into each pixel.
 */
package app.geometry.matrix;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import app.metrics.LayerRecord;
import image.png.util.KeyedItem;

public class MaskPartialProcessor implements TextShaper
  {
    /**
     * Delegates with the rerect flag false, so the mask keeps its position relative to the source
     * rectangle.
     */
    public MaskPartialProcessor(final LayerRecord _imageInfo, final Rect2 _sourceRect)
      {
        this(_imageInfo, _sourceRect, false);
      }

    public MaskPartialProcessor(final LayerRecord _imageInfo, final Rect2 _sourceRect, final boolean _rerectImage)
      {
        this.imageInfo = _imageInfo;
        _sourceRect.copyTo(this.sourceRect);
        // With a null record or zero-size bounds, the blender stays null and maskRect stays at its
        // default, so shape leaves every pixel untouched.
        if (this.imageInfo != null && !this.imageInfo.getBounds().isZero())
          {
            // The mask rectangle is the layer bounds shifted into source-rectangle coordinates:
            // bounds at (10,20) size 30x40 with the source at (4,5) give a mask at (6,15) size
            // 30x40.
            this.maskRect = new Rect2
              (
                /*x =*/ this.imageInfo.getBounds().getLeft() - this.sourceRect.getLeft(),
                /*y =*/ this.imageInfo.getBounds().getTop() - this.sourceRect.getTop(),
                /*width =*/ this.imageInfo.getBounds().getWidth(),
                /*height =*/ this.imageInfo.getBounds().getHeight()
              );
            if (_rerectImage)
              {
                // Rerecting moves the mask to the source rectangle's top-left corner and keeps the
                // layer's width and height.
                this.maskRect.setPosition(new Point2(this.sourceRect.getLeft(), this.sourceRect.getTop()));
              } /*if*/
            this.defaultAlpha = this.imageInfo.getClipping();
            // An opacity value of exactly 8 selects AlphaPixelFunction. Every other value selects
            // ApplyMaskBlender, which scales each pixel's alpha by the mask byte.
            this.blender = this.imageInfo.getOpacity() == 8 ? new AlphaPixelFunction() : new ApplyMaskBlender();
            this.maskData = this.imageInfo.getData();
          } /*if*/
      } /*MaskPartialProcessor*/

    public MaskPartialProcessor(final ImageRenderer drawInvertedBlob, final Rect2 _sourceRect)
      {
        _sourceRect.copyTo(this.sourceRect);
        final ScanlineBuffer maskScanBuf = new ScanlineBuffer();
        // The mask rectangle equals the source rectangle, so every pixel inside it takes a mask
        // byte and the zero default alpha applies only outside it.
        this.sourceRect.copyTo(this.maskRect);
        drawInvertedBlob.renderTo(this.sourceRect.copy(), maskScanBuf);
        this.blender = new MaskPixelAdapter(this);
        this.defaultAlpha = 0;
        // Only the top byte of each rendered pixel survives as the mask value, one byte per pixel
        // in the same row-major order.
        this.maskData = extractAlphaBytes(maskScanBuf.getPixels());
      } /*MaskPartialProcessor*/

    /**
     * Example: s = 0x80112233 with alpha 0x40 gives 128 * 64 / 255 = 32, so the result is
     * 0x20112233.
     */
    public static int scaleAlpha(final int s, final byte alpha)
      /* multiplies the pixel's alpha by the mask value, keeping the colour channels */
      {
        return
            s & 0x00ffffff
        |
                (((s >> 24) & 0xff) * (alpha & 0xff) / 255 & 0xff) << 24
            |
                ((s >> 16) & 0xff) << 16
            |
                ((s >> 8) & 0xff) << 8;
      } /*scaleAlpha*/

    /**
     * Example: s = 0x80112233 with alpha 0x40 gives 0x40112233, whatever the old alpha was.
     */
    public static int setAlphaToPixel(final int s, final byte alpha)
      /* replaces the pixel's alpha with the mask value, keeping the colour channels */
      {
        return
            s & 0xff
        |
                (alpha & 0xff) << 24
            |
                ((s >> 16) & 0xff) << 16
            |
                ((s >> 8) & 0xff) << 8;
      } /*setAlphaToPixel*/

    private LayerRecord imageInfo;
    private Rect2 sourceRect = new Rect2(),
        maskRect = new Rect2();
    private byte defaultAlpha;
    private PixelBlender blender;
    private byte[] maskData;

    /**
     * Uses an unsigned shift, so 0xC0123456 yields the byte 0xC0 and no sign bits leak into it.
     */
    private static byte[] extractAlphaBytes(final int[] PixelArray)
      {
        final byte[] Result = new byte[PixelArray.length];
        for (int i = 0; i < PixelArray.length; i++)
          {
            Result[i] = (byte)(PixelArray[i] >>> 24);
          } /*for*/
        return Result;
      } /*extractAlphaBytes*/

    /**
     * The pixel array is row-major over thisRectangle, and the mask array is row-major over
     * maskRect with maskRect's width as the row stride.
     */
    @Override
    public final void shape
      (
        final Rect2 thisRectangle, final int[] pixelData, final Point2 offset, final Point2 availableSize)
      /* pixels outside the mask rectangle get the default alpha */
      {
        if (this.blender != null)
          {
            final Rect2 scanlineRect = thisRectangle.copy();
            final byte[] maskData1 = this.maskData;
            final Rect2 maskRect = this.maskRect.copy();
            final byte defaultAlpha = this.defaultAlpha;
            final MaskPartialProcessor.PixelBlender Blend = this.blender;
            // A zero-size mask rectangle means no pixel is touched, not even with the default
            // alpha.
            if (!maskRect.isZero())
              {
                final Rect2 intersect = Rect2.intersection(maskRect, scanlineRect);
                for (int x = scanlineRect.getLeft(); x < scanlineRect.getRight(); ++x)
                  {
                    for (int y = scanlineRect.getTop(); y < scanlineRect.getBottom(); ++y)
                      {
                        // Example: a rectangle at (0,0) that is 4 wide puts x=2, y=1 at index 2 +
                        // 1*4 = 6.
                        final int index = (x - scanlineRect.getLeft()) + (y - scanlineRect.getTop()) * scanlineRect.getWidth();
                        // Mask lookup example: with maskRect at (6,15) and 30 wide, x=8, y=17
                        // reads maskData1[2 + 2*30] = maskData1[62]. Only points inside the
                        // intersection are looked up, so the index stays within the mask.
                        final byte alpha =
                                (x >= intersect.getLeft() && x < intersect.getRight() && y >= intersect.getTop() && y < intersect.getBottom()) ?
                            maskData1[(x - maskRect.getLeft()) + (y - maskRect.getTop()) * maskRect.getWidth()]
                        :
                            defaultAlpha;
                        pixelData[index] = Blend.blendPixel(pixelData[index], alpha);
                      } /*for*/
                  } /*for*/
              } /*if*/
          } /*if*/
      } /*shape*/

    abstract static class PixelBlender extends KeyedItem
      {
        public abstract int blendPixel(int sourcePixel, byte newAlpha);
      } /*MaskPartialProcessor.PixelBlender*/

  } /*MaskPartialProcessor*/
