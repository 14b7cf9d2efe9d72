/*
 * Reads an AcroFont's stream and decodes it with the shared code page. The first /FontName match
 * supplies both names of a new Font2. The stream is closed only when the source asks for it.
 * Runtime failures other than FontParseError are wrapped in FontFormatException.
 */
package font.table;

final class Type1FontParser {
	// Matches the /FontName entry of the font program; group 1 holds the name.
	private static app.arrays.text.regex.RegexPattern fontNamePattern = new app.arrays.text.regex.RegexPattern(
			"\\/FontName[^\\/]*?\\/((.)*?)((\\Wdef)|(\\Wreadonly def))", 0);

	private Font2 font;

	private AcroFont source;

	public Type1FontParser() {
	}

	public final Font2 parse(AcroFont acroFont) {
		Font2 font2 = null;
		try {
			this.source = acroFont;
			String fontName = app.arrays.StringHelper.EMPTY;
			BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream stream = acroFont.openFontStream();
			try {
				stream.setPosition(0L);
				byte[] buffer = new byte[(int) stream.getPosition()];
				stream.read(buffer, 0, (int) stream.getPosition());
				String body = app.arrays.encoding.CodePage.getInstance().decode(buffer);
				app.arrays.text.regex.MatchList match = fontNamePattern.matchAll(body);
				// With no match the name stays empty. For "/FontName /Helvetica def", group 1 is
				// "Helvetica".
				if (match.getCount() > 0) {
					fontName = match.getMatch(0).groups().group(1).value();
				}
				this.font = new Font2(fontName, fontName, 1,
						new AnnotationFilter(this.source));
			} finally {
				AcroFont acroFont2 = this.source;
				if (acroFont2 != null && acroFont2.shouldClose()) {
					stream.closeStream();
				}
			}
			font2 = this.font;
		} catch (FontParseError error) {
			// FontParseError is rethrown unchanged so the handler below does not wrap it.
			throw error;
		} catch (RuntimeException e) {
			throw new FontFormatException("Unexpected font parsing exception", e);
		}
		return font2;
	}
}
