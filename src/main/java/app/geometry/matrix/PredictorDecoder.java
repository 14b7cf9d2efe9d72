/*
 * Builds one interleaved buffer of five bytes per pixel over fixed bounds from successive convert
 * calls. The first call copies four channels and a fifth opacity byte. Each later call blends new
 * pixels over the stored ones using the layer opacity and any fifth source channel. setImageInfo
 * must be called before any convert, because both passes read the channel count from it.
 */
package app.geometry.matrix;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.numeric.MathUtil;
import app.metrics.PsdLayer;
import app.metrics.ResourceEntry;

public class PredictorDecoder implements PixelConverter {
   private ResourceEntry[] filters;
   private PsdLayer imageInfo;
   private byte[] decodedData;
   private Rect2 tempRect = new Rect2();
   /**
    * This is the row stride in bytes: width times five channels.
    */
   private final int pixelBytes;

   public PredictorDecoder(Rect2 bounds) {
      // tempRect takes its values from the bounds and later supplies the buffer height.
      bounds.copyTo(this.tempRect);
      this.pixelBytes = bounds.getWidth() * 5;
   }

   public byte[] getData() {
      return this.decodedData;
   }

   public void setImageInfo(PsdLayer imageInfo) {
      this.imageInfo = imageInfo;
   }

   public void setFilters(ResourceEntry[] filters) {
      this.filters = filters;
   }

   @Override
   public void convert(Rect2 area, byte[] source, Point2 sourcePoint, Point2 destinationPoint, ImageState state) {
      this.convertUnpalettized(area, source, sourcePoint, destinationPoint);
   }

   @Override
   public void convertUnpalettized(Rect2 area, byte[] source, Point2 sourcePoint, Point2 destinationPoint) {
      int row = area.getTop();
      int bottom = area.getBottom();
      int left = area.getX();
      byte[] data = this.decodedData;
      if (data == null) {
         // First pass: copy four channels per pixel and store the fifth, or opaque when there is none.
         this.decodedData = new byte[this.pixelBytes * this.tempRect.getHeight()];
         // The channel count is masked to read it as unsigned.
         int channelCount = this.imageInfo.getChannelCount() & 0xffff;
         int rowStart = this.pixelBytes * row + area.getLeft() * 5;
         int right = area.getRight();
         int sourceIndex = 0;
         while (row < bottom) {
            int column = left;
            int targetIndex = rowStart;
            while (column < right) {
               byte[] target = this.decodedData;
               target[targetIndex] = source[sourceIndex];
               target[targetIndex + 1] = source[sourceIndex + 1];
               target[targetIndex + 2] = source[sourceIndex + 2];
               target[targetIndex + 3] = source[sourceIndex + 3];
               // -1 is byte 0xFF, so sources with four or fewer channels are stored fully opaque.
               target[targetIndex + 4] = channelCount > 4 ? source[sourceIndex + 4] : (byte) -1;
               column++;
               // The source steps by the full channel count, so channels after the fifth are
               // skipped.
               sourceIndex += channelCount;
               targetIndex += 5;
            }
            row++;
            rowStart += this.pixelBytes;
         }
         // The first pass stores pixels without any blending.
         return;
      }

      // Later passes: blend the new pixels over the stored ones by their opacity.
      int leftOffset = left * 5;
      // Masked to 0–255, and used as the alpha when the source has no fifth channel.
      int opacity = this.imageInfo.getOpacity() & 0xff;
      int channelCount = 0xffff & this.imageInfo.getChannelCount();
      int width = area.getWidth();
      int sourceIndex = 0;
      for (; row < bottom; row++) {
         int targetIndex = this.pixelBytes * row + leftOffset;
         for (int column = 0; column < width; column++) {
            byte first = source[sourceIndex++];
            byte second = source[sourceIndex++];
            byte third = source[sourceIndex++];
            byte fourth = source[sourceIndex++];
            byte alpha = (byte) opacity;
            // With a fifth channel, its value is combined with the layer opacity and one extra
            // source byte is consumed.
            if (channelCount > 4) {
               alpha = (byte) MathUtil.applyOpacity(source[sourceIndex] & 0xff, opacity);
               sourceIndex++;
            }
            byte storedFirst = data[targetIndex];
            byte storedSecond = data[targetIndex + 1];
            byte storedThird = data[targetIndex + 2];
            byte storedFourth = data[targetIndex + 3];
            // Alpha 255 replaces the stored pixel, alpha 0 keeps it, and anything else is
            // weighted. Example: alpha 128, new 200, stored 100 gives 25600/255 = 100 plus
            // 12700/255 = 49, so 149.
            if (alpha != -1) {
               if (alpha != 0) {
                  int sourceWeight = alpha & 0xff;
                  int storedWeight = 255 - sourceWeight;
                  data[targetIndex] = (byte) ((first & 0xff) * sourceWeight / 255 + (storedFirst & 0xff) * storedWeight / 255);
                  data[targetIndex + 1] = (byte) ((second & 0xff) * sourceWeight / 255 + (storedSecond & 0xff) * storedWeight / 255);
                  data[targetIndex + 2] = (byte) ((third & 0xff) * sourceWeight / 255 + (storedThird & 0xff) * storedWeight / 255);
                  data[targetIndex + 3] = (byte) ((fourth & 0xff) * sourceWeight / 255 + (storedFourth & 0xff) * storedWeight / 255);
               } else {
                  data[targetIndex] = storedFirst;
                  data[targetIndex + 1] = storedSecond;
                  data[targetIndex + 2] = storedThird;
                  data[targetIndex + 3] = storedFourth;
               }
            } else {
               data[targetIndex] = first;
               data[targetIndex + 1] = second;
               data[targetIndex + 2] = third;
               data[targetIndex + 3] = fourth;
            }
            // Only the first four bytes are written. The fifth byte keeps its first-pass value.
            targetIndex += 5;
         }
      }

   }
}
