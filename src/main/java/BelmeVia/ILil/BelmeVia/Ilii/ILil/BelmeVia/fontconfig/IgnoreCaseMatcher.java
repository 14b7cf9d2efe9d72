/*
 * Two strings count as equal exactly when the runtime compareIgnoreCase(a, b, true) returns 0. The
 * package StringUtils2.equalsIgnoreCase forwards here.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig;

/**
 * Case-insensitive comparison helper
 * 
 * 
 */
public class IgnoreCaseMatcher {

	public static boolean equalsIgnoreCase(String a, String b) {
		return app.array2.StringUtils2.compareIgnoreCase(a, b, true) == 0;

	}
}
