/*
 * Returns the font loaded through FontLoader under the name Helvetica.
 */
package app.layout;

public class StandardFonts extends TableDirectory {
	public static AcroFont helvetica() {
		return FontLoader.load("Helvetica");
	}
}
