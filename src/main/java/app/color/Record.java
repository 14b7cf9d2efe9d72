/*
 * A Duplicable record of an int total, a short width, height, origin pair and scale, an array of
 * ArrayIntRecord items and a Rect2 style. Scalars and the item array pass through their accessors
 * unchanged, with the array shared by reference. The style is copied both on set and on get, so
 * callers never hold the stored instance.
 */
package app.color;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.render.emf.Duplicable;

public class Record extends Duplicable {
   private int total;
   private short width;
   private short height;
   private short originX;
   private short originY;
   /**
    * Nothing checks this array's length against total or any other field.
    */
   private ArrayIntRecord[] items;
   private short scale;
   /**
    * Starts as a fresh Rect2, so it is never null; setStyle(null) throws in copy() instead of
    * clearing it.
    */
   private Rect2 style = new Rect2();

   public final short getOriginX() {
      return this.originX;
   }

   public final void setTotal(int total) {
      this.total = total;
   }

   public final int getTotal() {
      return this.total;
   }

   public final void setItems(ArrayIntRecord[] items) {
      this.items = items;
   }

   public final short getWidth() {
      return this.width;
   }

   public final void setWidth(short width) {
      this.width = width;
   }

   public final void setHeight(short height) {
      this.height = height;
   }

   public final Rect2 getStyle() {
      return this.style.copy();
   }

   public final short getHeight() {
      return this.height;
   }

   public final void setScale(short scale) {
      this.scale = scale;
   }

   public final ArrayIntRecord[] getItems() {
      return this.items;
   }

   public final void setOriginX(short originX) {
      this.originX = originX;
   }

   public final void setOriginY(short originY) {
      this.originY = originY;
   }

   public final void setStyle(Rect2 style) {
      this.style = style.copy();
   }

   public final short getOriginY() {
      return this.originY;
   }
}
