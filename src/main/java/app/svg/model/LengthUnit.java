/*
 * Two registered CSS-style unit constants, ABSOLUTE with value 0 and RELATIVE with value 1.
 */
package app.svg.model;

import css.values.CssValue;

public final class LengthUnit extends CssValue<LengthUnit> {
   public static final LengthUnit ABSOLUTE = new LengthUnit(0);
   public static final LengthUnit RELATIVE = new LengthUnit(1);

   // ABSOLUTE under the blend keyword BlendModeHandler gives it ("mix"; "repeat" is RELATIVE).
   public static final LengthUnit MIX = ABSOLUTE;

   static {
      CssValue.register(LengthUnit.class);
   }

   protected LengthUnit() {
   }

   private LengthUnit(int value) {
      super(value);
   }
}
