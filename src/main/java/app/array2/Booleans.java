/*
 * Converts booleans to and from the text True and False, and to 1 or 0.
 */
package app.array2;

import psd.error.ArgumentNullException;
import psd.error.FormatException;
import lib.core.common.ported.system.runtime.calendars.CallContext;

public final class Booleans {

    public static boolean parseBoolean(String value) {
        if (value == null)
            throw new ArgumentNullException("value");
        
        // After trimming, a case-insensitive match of True or False at index 0, using the current
        // culture, decides the result; anything else throws FormatException.
        value = StringUtils2.trim(value);
        if (StringUtils2.compareWithCulture( 
                value, "True" , true, CallContext.getCurrentCulture()) == 0)
            return true;
        if (StringUtils2.compareWithCulture( 
                value, "False", true, CallContext.getCurrentCulture()) == 0)
            return false;
        throw new FormatException( "Value is not equivalent to either TrueString or FalseString.");
    }

    public static int toInt(boolean val) {
        return val ? 1 : 0;
    }

    /**
     * The locale argument is ignored; the output is always True or False, as toText gives.
     */
    public static String format(boolean val, Invocable locale) {
        return toText(val);
    }    
    
    public static boolean areEqual(boolean val, boolean val2) {
        return val == val2;
    }    
    
	public static String toText(boolean val) {
		if (!val) {
			return "False";
		}
		return "True";
	}
}
