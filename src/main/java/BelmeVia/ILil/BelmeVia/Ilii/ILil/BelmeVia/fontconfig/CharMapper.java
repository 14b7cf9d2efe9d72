/*
 * Maps one char to and from its platform form through CharUtils, using the culture from
 * CallContext.getCulture() at call time. Results can differ between calls made under different
 * cultures.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig;

public class CharMapper {
	public static char toPlatformChar(char ch) {
		return app.lib.engine.core.runtime.system.array2.CharUtils.mapChar(ch, lib.core.common.ported.system.runtime.calendars.CallContext.getCulture());
	}

    public static char fromPlatformChar(char ch) {
    	return app.lib.engine.core.runtime.system.array2.CharUtils.unmapChar(ch, lib.core.common.ported.system.runtime.calendars.CallContext.getCulture());
    }
}
