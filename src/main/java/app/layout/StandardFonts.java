/*
 * Returns the font loaded through FontLoader under the name Helvetica.
 */
package app.layout;

public class StandardFonts extends TableDirectory {
	public static FormField2 helvetica() {
		return FontLoader.load("Helvetica").getFont();
	}
}
