/*
 * A text output record: the reference point, the character count, the option bits, the clipping
 * rectangle that options 2 and 4 carry, the text with its code page byte, and the optional
 * character spacing values. StringRecordHandler reads and writes it, RenderTextOp lays it out and
 * SequenceEditor builds one for each drawn string. Points and rectangles are copied in and out,
 * as in the other records, so callers never share the stored instances.
 */
package app.color;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public class StringRecord extends Message {
   private Point2 position = new Point2();
   private short count;
   private int revision;
   private Rect2 meta = new Rect2();
   private String label;
   private byte code;
   private short[] values;

   public final Point2 getRange() {
      return this.position.copy();
   }

   public final void setRange(Point2 position) {
      this.position = position.copy();
   }

   /** The same reference point as setRange, under the name SequenceEditor sets it by. */
   public final void setPosition(Point2 position) {
      this.setRange(position);
   }

   public final short getCount() {
      return this.count;
   }

   public final void setCount(short count) {
      this.count = count;
   }

   /** The option bits; 2 and 4 mean a clipping rectangle follows in the record. */
   public final int getRevision() {
      return this.revision;
   }

   public final void setRevision(int revision) {
      this.revision = revision;
   }

   public final Rect2 getMeta() {
      return this.meta.copy();
   }

   public final void setMeta(Rect2 meta) {
      this.meta = meta.copy();
   }

   public final String getLabel() {
      return this.label;
   }

   public final void setLabel(String label) {
      this.label = label;
   }

   /** The code page byte that followed the text in the stream. */
   public final byte getCode() {
      return this.code;
   }

   public final void setCode(byte code) {
      this.code = code;
   }

   /** Stored by reference; null when the record carried no spacing values. */
   public final short[] getValues() {
      return this.values;
   }

   public final void setValues(short[] values) {
      this.values = values;
   }
}
