/*
 * Holds a PlayerState made of five short fields, an int count, a ResponseMessage owner and two
 * points, as a Message subtype. Values go in through setters and out through getters, and no
 * ranges or relations between fields are checked.
 */
package app.color;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;

public class PlayerState extends Message {
   private short kind;
   private int count;
   private short mode;
   private short level;
   private short rank;
   /**
    * Kept by reference, unlike the points: the same ResponseMessage object is shared with whoever
    * set it.
    */
   private ResponseMessage owner;
   private short slot;
   /**
    * Both points start as fresh instances and each setter stores a copy, so these fields are never
    * null; a null argument throws in copy() instead of clearing the field.
    */
   private Point2 first = new Point2();
   private Point2 second = new Point2();

   public final void setLevel(short level) {
      this.level = level;
   }

   public final short getMode() {
      return this.mode;
   }

   public final short getSlot() {
      return this.slot;
   }

   public final short getRank() {
      return this.rank;
   }

   public final void setOwner(ResponseMessage owner) {
      this.owner = owner;
   }

   public final void setSecond(Point2 second) {
      this.second = second.copy();
   }

   /**
    * Returns a copy, so edits to the returned point never reach the stored one.
    */
   public final Point2 getFirst() {
      return this.first.copy();
   }

   public final Point2 getSecond() {
      return this.second.copy();
   }

   public final short getKind() {
      return this.kind;
   }

   public final ResponseMessage getOwner() {
      return this.owner;
   }

   public final void setMode(short mode) {
      this.mode = mode;
   }

   public final void setKind(short kind) {
      this.kind = kind;
   }

   public final short getLevel() {
      return this.level;
   }

   public final void setCount(int count) {
      this.count = count;
   }

   public final void setRank(short rank) {
      this.rank = rank;
   }

   public final void setFirst(Point2 first) {
      this.first = first.copy();
   }

   public final int getCount() {
      return this.count;
   }

   public final void setSlot(short slot) {
      this.slot = slot;
   }
}
