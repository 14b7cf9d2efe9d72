/*
 * Exposes one frame buffer's packed int pixels as a rectangle source. The constructor picks the
 * buffer at the given index and keeps its pixel array, stride, origin and alpha flag. Both
 * renderTo and processRectangle cut the requested rectangle out with copyTile before passing it
 * on: renderTo gives the ints to a shaper, and processRectangle gives bytes to a converter.
 */
package app.jpeg.tile;

import image.frame.Frame;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import app.jpeg.tile.FrameBuffer;
import psd.error.NotImplementedException;

public class TiledPixelSource implements ImageRenderer {
   private int[] pixels;
   private int stride;
   private int originX;
   private int originY;
   private boolean alpha;
   private boolean ready;
   private int bitsPerPixel;

   public TiledPixelSource(Frame frame, FrameBuffer[] buffers, int index) {
      FrameBuffer buffer = buffers[index];
      this.pixels = buffer.getPixels();
      // Rows are packed, so the stride is the width; Frame reads the height through getOriginX
      // and the frame's duration through getOriginY.
      this.stride = buffer.getWidth();
      this.originX = buffer.getHeight();
      this.originY = buffer.getDuration();
      this.alpha = buffer.hasAlpha();
      this.ready = false;
      // The depth reported by getBitsPerPixel is fixed here at 32, which matches one int per
      // pixel.
      this.bitsPerPixel = 32;
   }

   /**
    * Copies the rectangle row by row into a packed array of width times height ints, moving the
    * source by the stride and the target by the width. Bounds are read as indices into the pixel
    * array, so they must lie inside it or arraycopy throws. For stride 100 and bounds left 10, top
    * 5, width 4, height 2, rows start at 510 and 610 and land at 0 and 4.
    */
   private int[] copyTile(Rect2 bounds) {
      int rowStride = this.stride;
      int width = bounds.getWidth();
      int[] tile = new int[bounds.getWidth() * bounds.getHeight()];
      int sourceOffset = bounds.getTop() * rowStride + bounds.getLeft();
      int[] source = this.pixels;
      int bottom = bounds.getBottom();
      int row = bounds.getTop();
      int targetOffset = 0;

      while (row < bottom) {
         System.arraycopy(source, sourceOffset, tile, targetOffset, width);
         targetOffset += width;
         sourceOffset += rowStride;
         ++row;
      }

      return tile;
   }

   @Override
   public void renderTo(Rect2 bounds, TextShaper shaper) {
      Point2 topLeft = new Point2(bounds.getLeft(), bounds.getTop());
      Point2 bottomRight = new Point2(bounds.getRight(), bounds.getBottom());
      // With no pixel array nothing is drawn and the shaper is never called.
      if (this.pixels != null) {
         shaper.shape(bounds.copy(), this.copyTile(bounds.copy()), topLeft.copy(), bottomRight.copy());
      }

   }

   public int getOriginX() {
      return this.originX;
   }

   public int getBitsPerPixel() {
      return this.bitsPerPixel;
   }

   public int getStride() {
      return this.stride;
   }

   @Override
   public ImageMetadata createSettings() {
      throw new NotImplementedException();
   }

   public boolean hasAlpha() {
      return this.alpha;
   }

   public int getOriginY() {
      return this.originY;
   }

   @Override
   public void processRectangle(Rect2 rect, ImageMetadata metadata, PixelConverter converter) {
      int[] pixels = this.copyTile(rect.copy());
      // Each int becomes four bytes, most significant first, so 0x11223344 yields 11, 22, 33, 44,
      // and the byte array is four times the pixel count.
      byte[] argb = new byte[pixels.length << 2];
      int index = 0;
      for (int pixel : pixels) {
         argb[index++] = (byte) (pixel >> 24);
         argb[index++] = (byte) (pixel >> 16);
         argb[index++] = (byte) (pixel >> 8);
         argb[index++] = (byte) pixel;
      }

      converter.convertUnpalettized(rect, argb, rect.getPosition(),
            new Point2(rect.getRight(), rect.getBottom()));
   }

   @Override
   public boolean isDone() {
      return false;
   }
}
