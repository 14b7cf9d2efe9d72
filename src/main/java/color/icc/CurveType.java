/*
 * Reads a curve tag of uint16 entries and evaluates it as a tone curve on values clamped to 0..1.
 * An empty table is the identity, one entry is a gamma exponent, and longer tables are linearly
 * interpolated.
 */
package color.icc;

import app.array2.MathOps;
import app.arrays.TypeUtil;

final class CurveType extends ToneCurve2 {
   
   public CurveType() {
   }
   
   @Override
   public final float evaluate(float value) {
      if(value < 0.0) 
         value = 0.0F;
      if(value > 1.0) 
         value = 1.0F;
      
      final int n = table.length;
      switch(n) {
         case 0:
            // No transformation.
            return value;
         case 1:
            // Single-value gamma curve.
            float gr = (float)(table[0] * 65535.0 / 256.0);
            return (float)MathOps.pow(value, gr);
         default:
            // Example: n = 5 and value 0.3 give position 1.2 and cell 1, so the result is table[1]
            // + 0.2 × (table[2] − table[1]).
            float position = value * (n - 1);
            int cell = TypeUtil.convert(position, 13);
            // The last entry is returned directly because there is no table[cell + 1] to
            // interpolate towards.
            if(cell == n - 1) {
               return table[cell];
            } else {
               // Linear interpolation.
               float result = table[cell];
               result += (table[cell + 1] - table[cell]) * (position - cell);
               // The result is capped at 1 but is not floored at 0.
               if(result > 1.0F) {
                  result = 1.0F;
               }
               return result;
            }
      }
   }
   
   @Override
   public final void read(BinaryReader stream) {
      signature = TypeUtil.convert(stream.readUint32(), 10);
      // checkType rejects any signature other than the curve type before the rest is read.
      checkType();
      /*int reserved =*/ stream.readUint32();
      long count = stream.readUint32();
      table = stream.readUint16NormalizedArray(TypeUtil.convert(count, 10));
   }
   
   @Override
   public final boolean isIdentity() {
      if(this.getTable().length == 0) {
         return true;
      }
      if(this.getTable().length == 1) {
         // A single entry is the identity when its gamma is 1.
         return TransformUtil.isOne(table[0] * 65535.0F / 256.0F);
      }
      int max = table.length - 1;
      for(int i = 0; i < this.table.length; i++) {
         // Longer tables must match the straight line i/max within 1e-7 at every entry; for 3
         // entries that line is 0, 0.5, 1.
         if(MathOps.absFloat(table[i] - (float)i / max) > 1.0E-7F) {
            return false;
         }
      }
      return true;
   }
   
   
   
   /**
    * Checks TagType against tag signature.
    */
   protected final void checkType() {
      if(signature != 0x63757276) {
         throw new InvalidTagException();
      }
   }
}
