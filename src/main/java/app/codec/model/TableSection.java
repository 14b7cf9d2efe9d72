/*
 * Holds an array of Rect2 items and a Counter, and writeSection writes four values into that
 * Counter: the item count, a bit depth of 32, a block size and a channel count of 1. setWriter
 * must be called before writeSection, or the first field access throws NullPointerException.
 */
package app.codec.model;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class TableSection extends RecordBase {
   private Counter writer;
   private Rect2[] items;

   public final void setWriter(Counter writer) {
      this.writer = writer;
   }

   public final void writeSection() {
      Counter writer = this.writer;
      // The frame count is zero when items is null or the writer's buffer reports isZero;
      // otherwise it is the array length, so 5 items give 5.
      writer.setFrameCount(this.items != null && !writer.getBuffer().isZero() ? this.items.length : 0);
      this.writer.setBitDepth(32);
      Rect2[] items = this.items;
      // With 5 items the block size is 5 << 4 = 80; when items is null the block size is not
      // touched.
      if (items != null) {
         // 16 bytes per item
         this.writer.setBlockSize(items.length << 4);
      }

      this.writer.setChannelCount(1);
   }

   public final Counter getWriter() {
      return this.writer;
   }

   public final Rect2[] getItems() {
      return this.items;
   }

   public final void setItems(Rect2[] items) {
      this.items = items;
   }
}
