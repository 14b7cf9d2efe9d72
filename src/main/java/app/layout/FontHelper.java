/*
 * Returns whatever slot zero of a one-slot array holds after FontSelector.selectFont receives it,
 * seeded with Helvetica.
 */
package app.layout;

import pdf.fonts.select.FontSelector;

final class FontHelper {
	static float defaultFontSize = 10;
	static AcroFont createFont(String text) {
		AcroFont[] fonts = new AcroFont[1];
		fonts[0] = FontLoader.load("Helvetica");
		// picks a font for the text, falling back to Helvetica
		FontSelector.selectFont(text, FontLoader.load("Helvetica"), fonts);
		return fonts[0];
	}
}
