/*
 * Describes the unsigned byte datatype: text is parsed as an integer and turned into a Byte value,
 * and two values are compared as unsigned numbers from 0 to 255.
 */
package xml.schema.model;

import app.arrays.ObjectHelper;
import app.arrays.DeepCopyable;
import app.collect.Value;

final class UnsignedByteType extends IntegerDatatype {
   @Override
   final DeepCopyable createValue(String text, StringTranslator translator, Context2 context) {
      return new Value<>(ValueConverter.toByte(this.parseNumber(text)));
   }

   // Returns 2 when the values are not both bytes and cannot be compared.
   @Override
   final int compareKind(Object first, Object second) {
      Object left = BaseValue.unwrap(first);
      Object right = BaseValue.unwrap(second);
      if (left instanceof Byte && right instanceof Byte) {
         Byte leftByte = (Byte)left;
         Byte rightByte = (Byte)right;
         if (ObjectHelper.objectEquals(leftByte, rightByte)) {
            return 0;
         } else {
            // Masking with 255 reads each byte as unsigned, so byte -1 becomes 255 and ranks above
            // byte 1, which would otherwise sort below it.
            return (leftByte.byteValue() & 255) < (rightByte.byteValue() & 255) ? -1 : 1;
         }
      } else {
         return 2;
      }
   }

   @Override
   public final int getArity() {
      return 51;
   }

   @Override
   public final Object parseValue(String text, StringTranslator translator, Context2 context) {
      return this.createValue(text, translator, context);
   }
}
