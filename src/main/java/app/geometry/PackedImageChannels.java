/*
 * Splits a row-major array of packed 32-bit pixels into four ByteGrid planes, one per byte, so
 * each channel can be read on its own. The constructor derives the height from the array length
 * and width and fills every plane in one pass. The getters then hand out planes by fixed slot:
 * slot 0 holds the top byte (alpha), 1 red, 2 green and 3 blue.
 */
package app.geometry;

import app.array2.StringUtils2;
import psd.error.ArgumentNullException;
import app.grid.ByteGrid;
import app.lib.core.internal.failures.RecordFailure;

final class PackedImageChannels {
   private final ByteGrid[] planes = new ByteGrid[4];
   private int width;
   private int height;
   private int channelCount;

   public PackedImageChannels(int[] packedImage, int width) {
      if (packedImage == null) {
         throw new ArgumentNullException("packedImage");
      } else if (width != 0 && packedImage.length != 0 && packedImage.length % width == 0) {
         int rows = packedImage.length / width;
         this.width = width;
         this.height = rows;
         this.channelCount = 4;

         for(int channel = 0; channel < this.channelCount; ++channel) {
            this.planes[channel] = new ByteGrid(this.width, this.height);
         }

         // offset advances in step with x and y, so pixel (x, y) is read from index y * width + x.
         int offset = 0;

         // Split each packed ARGB pixel into one byte plane per channel.
         for(int y = 0; y < this.height; ++y) {
            for(int x = 0; x < this.width; ++x) {
               int pixel = packedImage[offset];
               // >>> keeps sign bits out of the top byte. The lower shifts need no such care
               // because the byte cast drops everything above bit 7, so 0x80FF4020 yields 0x80,
               // 0xFF, 0x40 and 0x20.
               this.planes[0].set(x, y, (byte)(pixel >>> 24));
               this.planes[1].set(x, y, (byte)(pixel >> 16));
               this.planes[2].set(x, y, (byte)(pixel >> 8));
               this.planes[3].set(x, y, (byte)pixel);
               ++offset;
            }
         }

      } else {
         throw new RecordFailure(StringUtils2.formatInvariant("Either packedImage or width parameter is invalid"));
      }
   }

   public final ByteGrid getGreenPlane() {
      return this.planes[2];
   }

   public final ByteGrid getAlphaPlane() {
      return this.planes[0];
   }

   public final ByteGrid getRedPlane() {
      return this.planes[1];
   }

   public final int getWidth() {
      return this.width;
   }

   public final ByteGrid getBluePlane() {
      return this.planes[3];
   }

   public final int getChannelCount() {
      return this.channelCount;
   }

   public final int getHeight() {
      return this.height;
   }
}
