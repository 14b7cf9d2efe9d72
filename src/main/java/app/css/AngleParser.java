/*
 * Converts an angle string with a deg, grad, rad or turn suffix into degrees. Each branch strips
 * its unit and any "~" characters, trims the rest and parses it with one fixed en-US context. It
 * then scales the number to degrees. The value goes back through a one-element array, and the
 * boolean return says whether a unit was recognised.
 */
package app.css;

import app.array2.Convert;
import app.arrays.StringHelper;
import lib.core.common.ported.system.runtime.calendars.CallContext;

public final class AngleParser {
    /**
     * Number-parsing context shared by every branch; assigned once in the static initializer
     * below.
     */
    private static CallContext locale;

    // Parses an angle with a deg, grad, rad or turn unit into degrees; yields 0 and false otherwise.
    public static boolean parseAngle(String angleStr, float[] result) {
        String str1 = StringHelper.trim(angleStr);
        if (StringHelper.endsWith(str1, "deg")) {
            result[0] = Convert.toFloat(
                    StringHelper.trim(StringHelper.replace(
                            StringHelper.replace(str1, "deg", StringHelper.EMPTY), "~", StringHelper.EMPTY)),
                    locale);
            return true;
        } else if (StringHelper.endsWith(str1, "grad")) {
            // 400 grad make a full circle, so 100grad gives 100 * 0.9 = 90 degrees.
            result[0] = (Convert
                    .toFloat(StringHelper.trim(StringHelper.replace(
                            StringHelper.replace(str1, "grad", StringHelper.EMPTY), "~", StringHelper.EMPTY)),
                    locale) * 0.9F);
            return true;
        } else if (StringHelper.endsWith(str1, "rad")) {
            // radians to degrees
            result[0] = (float) (Convert
                    .toFloat(StringHelper.trim(StringHelper.replace(
                            StringHelper.replace(str1, "rad", StringHelper.EMPTY), "~", StringHelper.EMPTY)),
                    locale) * 57.29577951308232D);
            return true;
        } else if (StringHelper.endsWith(str1, "turn")) {
            // One turn is a full circle, so 0.5turn gives 180 degrees.
            result[0] = Convert.toFloat(StringHelper.trim(StringHelper.replace(
                    StringHelper.replace(str1, "turn", StringHelper.EMPTY), "~", StringHelper.EMPTY)), locale)
                    * 360.0F;
            return true;
        } else {
            // Unitless or keyword input such as "45" or "auto" lands here.
            result[0] = 0.0F;
            return false;
        }
    }

    static {
        locale = new CallContext("en-US");
    }
}
