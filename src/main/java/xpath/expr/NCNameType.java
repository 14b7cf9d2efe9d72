/*
 * A datatype with type id 37 and primitive kind 1 that accepts a string only when
 * AcroFont.isNCName approves it, returning it unchanged and otherwise throwing ArgumentException
 * quoting the value.
 */
package xpath.expr;

import app.array2.StringUtils2;
import psd.error.ArgumentException;

final class NCNameType extends DatatypeBase {
   @Override
   public final int getTypeId() {
      return 37;
   }

   @Override
   public final Object validate(String value, TextCodec codec, StringTransform transform) {
      if (!AcroFont.isNCName(value)) {
         throw new ArgumentException(StringUtils2.concatStrings("'", value, "' is an invalid NCName."));
      } else {
         return value;
      }
   }

   @Override
   public final int getPrimitiveKind() {
      return 1;
   }
}
