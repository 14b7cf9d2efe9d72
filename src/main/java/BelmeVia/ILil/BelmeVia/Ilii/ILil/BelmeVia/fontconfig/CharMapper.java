/*
 * Maps one char to its upper case, and back to lower case through
 * CharCaseTables; the way back uses the culture from CallContext.getCulture() at call time.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig;

public class CharMapper {
	public static char toUpper(char ch) {
		return app.array2.CharCaseTables.toUpper(ch);
	}

    public static char toLower(char ch) {
    	return app.array2.CharCaseTables.toLower(ch, lib.core.common.ported.system.runtime.calendars.CallContext.getCulture());
    }
}
