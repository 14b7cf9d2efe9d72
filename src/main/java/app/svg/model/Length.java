/*
 * Builds lengths, each a value plus a unit kind, from coded items. The keywords auto, infinite and
 * none are recognised by identity; anything else is decoded from a byte stream whose code selects
 * the unit. Flags for auto and none only change how the length prints.
 */
package app.svg.model;

import app.css.value.ByteStream;
import app.drawing.options.LengthUnitKind;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import app.model.node.TypedItem;
import app.layout.model.ColorStop;

public class Length extends ColorStop {
   private boolean none;
   private boolean isAuto;

   public Length(float value, LengthUnitKind unit) {
      super(value, unit);
   }

   /**
    * The unit code from getKind picks both the measure argument and the unit, so code 3 gives
    * measure((short)3) with EM. Any code not listed, such as 0 or 18, falls back to
    * measure((short)1) with NO_UNIT.
    */
   static Length ofNumber(ByteStream i) {
      switch(i.getKind()) {
         case 2:
            return new Length(i.measure((short)2), LengthUnitKind.PERCENT);
         case 3:
            return new Length(i.measure((short)3), LengthUnitKind.EM);
         case 4:
            return new Length(i.measure((short)4), LengthUnitKind.EX);
         case 5:
            return new Length(i.measure((short)5), LengthUnitKind.PX);
         case 6:
            return new Length(i.measure((short)6), LengthUnitKind.CM);
         case 7:
            return new Length(i.measure((short)7), LengthUnitKind.MM);
         case 8:
            return new Length(i.measure((short)8), LengthUnitKind.IN);
         case 9:
            return new Length(i.measure((short)9), LengthUnitKind.PT);
         case 10:
            return new Length(i.measure((short)10), LengthUnitKind.PC);
         case 11:
            return new Length(i.measure((short)11), LengthUnitKind.DEG);
         case 12:
            return new Length(i.measure((short)12), LengthUnitKind.RAD);
         case 13:
            return new Length(i.measure((short)13), LengthUnitKind.GRAD);
         case 14:
            return new Length(i.measure((short)14), LengthUnitKind.MS);
         case 15:
            return new Length(i.measure((short)15), LengthUnitKind.S);
         case 16:
            return new Length(i.measure((short)16), LengthUnitKind.HZ);
         case 17:
            return new Length(i.measure((short)17), LengthUnitKind.KHZ);
         case 28:
            return new Length(i.measure((short)28), LengthUnitKind.DPI);
         case 29:
            return new Length(i.measure((short)29), LengthUnitKind.DPCM);
         case 30:
            return new Length(i.measure((short)30), LengthUnitKind.DPPX);
         default:
            return new Length(i.measure((short)1), LengthUnitKind.NO_UNIT);
      }
   }

   /**
    * p must be a TypedItem. When its kind is not 23, or it is none of the three shared constants,
    * it must also be a ByteStream or the cast fails.
    */
   public static Length parse(CodedItem p) {
      TypedItem pt = (TypedItem)p;
      if (pt.getKind() == 23) {
         // Compared with ==, so only the shared constants match, not equal copies.
         if (ColorConstants.AUTO == pt) {
            return ofAuto();
         }

         if (ColorConstants.INFINITE == pt) {
            return new Length(Float.POSITIVE_INFINITY, LengthUnitKind.NO_UNIT);
         }

         if (ColorConstants.NONE == pt) {
            // none and auto both carry 0 with NO_UNIT and differ only by their flags.
            Length l = new Length(0.0F, LengthUnitKind.NO_UNIT);
            l.none = true;
            return l;
         }
      }

      return ofNumber((ByteStream)p);
   }

   static Length ofAuto() {
      Length l = new Length(0.0F, LengthUnitKind.NO_UNIT);
      l.isAuto = true;
      return l;
   }

   @Override
   public String toString() {
      // auto is checked first, then none; a plain length prints as ColorStop does.
      return this.isAuto ? "auto" : (this.none ? "none" : super.toString());
   }
}
