/*
 * Plain mutable record of per-glyph metrics: two int values (ascent, advance) and ten 16-bit
 * fields for the bounding box, four bearings, kerning and flags, each with its own getter and
 * setter. No method reads or checks another field, so nothing keeps xMin at or below xMax or yMin
 * at or below yMax, and every value is zero until set.
 */
package app.codec.model;

public final class GlyphMetrics extends RecordBase {
   /**
    * Stored as int, unlike the box and bearing fields, so it can hold values outside the short
    * range of -32768 to 32767.
    */
   private int ascent;
   /**
    * The short setters take whatever a caller's cast yields, so (short) 40000 arrives as -25536
    * because narrowing keeps only the low 16 bits.
    */
   private short xMin;
   private short xMax;
   private int advance;
   private short yMin;
   private short yMax;
   private short leftBearing;
   private short rightBearing;
   private short topBearing;
   private short bottomBearing;
   private short kerning;
   /**
    * Kept as a raw short; nothing in this class reads or interprets its bits.
    */
   private short flags;

   public final void setTopBearing(short topBearing) {
      this.topBearing = topBearing;
   }

   public final void setBottomBearing(short bottomBearing) {
      this.bottomBearing = bottomBearing;
   }

   public final int getAscent() {
      return this.ascent;
   }

   public final short getKerning() {
      return this.kerning;
   }

   public final void setYMax(short yMax) {
      this.yMax = yMax;
   }

   public final void setXMin(short xMin) {
      this.xMin = xMin;
   }

   public final void setKerning(short kerning) {
      this.kerning = kerning;
   }

   public final short getBottomBearing() {
      return this.bottomBearing;
   }

   public final short getLeftBearing() {
      return this.leftBearing;
   }

   public final short getYMax() {
      return this.yMax;
   }

   public final short getXMin() {
      return this.xMin;
   }

   public final void setAdvance(int advance) {
      this.advance = advance;
   }

   public final short getXMax() {
      return this.xMax;
   }

   public final short getRightBearing() {
      return this.rightBearing;
   }

   public final short getYMin() {
      return this.yMin;
   }

   public final void setAscent(int ascent) {
      this.ascent = ascent;
   }

   public final short getFlags() {
      return this.flags;
   }

   public final void setFlags(short flags) {
      this.flags = flags;
   }

   public final short getTopBearing() {
      return this.topBearing;
   }

   public final void setYMin(short yMin) {
      this.yMin = yMin;
   }

   public final int getAdvance() {
      return this.advance;
   }

   public final void setLeftBearing(short leftBearing) {
      this.leftBearing = leftBearing;
   }

   public final void setXMax(short xMax) {
      this.xMax = xMax;
   }

   public final void setRightBearing(short rightBearing) {
      this.rightBearing = rightBearing;
   }
}
