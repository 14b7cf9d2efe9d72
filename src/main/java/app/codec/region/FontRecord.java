/*
 * Holds font attributes decoded from one of two record readers and turns them into a MeasuredFont.
 * Each read overload fills the fields in stream order, maps the face name through FontNames and
 * then normalizes it. createFont later derives a size and style bits from the stored values and
 * asks the shared FontManager for the font, with a fixed fallback family.
 */
package app.codec.region;

import app.array2.MathOps;
import app.array2.StringUtils2;
import app.codec.stream.FontManager;
import app.encoding.TextCodec;
import app.model.factory.ValueFactory;
import canvas.model.CodePages;
import canvas.model.FontNames;
import app.numeric.MathUtil;
import drawing.paint.MeasuredFont;

final class FontRecord implements Indexed {
   private int index;
   private int height = 0;
   private int width = 0;
   private int weight = 0;
   private int charset;
   private int style = 0;
   private boolean italic = false;
   private boolean underline = false;
   private boolean strikeOut = false;
   private String faceName = "Microsoft Sans Serif";

   private void normalize() {
      // A face name starting with "@" also has its height scaled by 0.8 and rounded, so a height of 20
      // becomes 16.
      if (StringUtils2.startsWith(this.faceName, "@")) {
         this.height = MathUtil.round((double)this.height * 0.8);
         this.faceName = StringUtils2.substring(this.faceName, 1, this.faceName.length() - 1);
      }

   }

   @Override
   public final void setIndex(int index) {
      this.index = index;
   }

   final void read(MetafileDataReader reader) {
      // Values are consumed strictly in stream order; the unassigned reads and the four byte reads
      // skip data, so removing any of them would shift every later field.
      this.index = reader.readInt32();
      this.height = reader.readInt32();
      reader.readInt32();
      this.width = reader.readInt32();
      reader.readInt32();
      this.weight = reader.readInt32();
      this.italic = reader.readBoolean();
      this.underline = reader.readBoolean();
      this.strikeOut = reader.readBoolean();
      this.charset = reader.readByte() & 255;
      reader.readByte();
      reader.readByte();
      reader.readByte();
      reader.readByte();
      this.faceName = FontNames.mapFontName(reader.readUnicodeString(32));
      this.normalize();
   }

   /**
    * Unlike the other overload, no index is read here. The charset must be read before the face
    * name, because getEncoding uses it to decode that name.
    */
   final void read(WmfRecordReader reader) {
      this.height = reader.readInt16();
      reader.readInt16();
      this.width = reader.readInt16();
      reader.readInt16();
      this.weight = reader.readInt16();
      this.italic = reader.readBoolean();
      this.underline = reader.readBoolean();
      this.strikeOut = reader.readBoolean();
      this.charset = reader.readByte() & 255;
      reader.readByte();
      reader.readByte();
      reader.readByte();
      reader.readByte();
      this.faceName = FontNames.mapFontName(reader.readFaceName(32, this.getEncoding()));
      this.normalize();
   }

   final void setFaceName(String faceName) {
      this.faceName = faceName;
   }

   final float getAngle() {
      // Stored in tenths of a degree, so 125 yields 12.5.
      return (float)this.width / 10.0F;
   }

   final String getFaceName() {
      return this.faceName;
   }

   final TextCodec getEncoding() {
      return ValueFactory.forIndex(CodePages.lookupCodePage(this.charset, 1252));
   }

   final MeasuredFont createFont() {
      // A zero height falls back to 12, and a negative height uses its absolute value, so -16
      // gives 16.
      float size = this.height != 0 ? (float)MathOps.absInt(this.height) : 12.0F;
      // Style flags are derived once from weight, italic, underline and strike-out and then kept.
      if (this.style == 0) {
         // A weight of 700 or more sets bit 1.
         if (this.weight >= 700) {
            this.style |= 1;
         }
         if (this.italic) {
            this.style |= 2;
         }
         if (this.underline) {
            this.style |= 4;
         }
         if (this.strikeOut) {
            this.style |= 8;
         }
      }
      return FontManager.getInstance().createFontWithFamily(this.faceName, size, this.style, "Microsoft Sans Serif");
   }

   @Override
   public final int getKind() {
      return 6;
   }

   @Override
   public final int getIndex() {
      return this.index;
   }

   final int getCharset() {
      return this.charset;
   }
}
