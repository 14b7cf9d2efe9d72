/*
 * Reads an AbstractFontSource2's stream and decodes it with the shared code page. The first /FontName match
 * supplies both names of a new FontEntry. The stream is closed only when the source asks for it.
 * Runtime failures other than FontParseError are wrapped in FontFormatException.
 */
package font.table;

final class Type1FontParser {
	// Matches the /FontName entry of the font program; group 1 holds the name.
	private static app.arrays.text.regex.RegexPattern fontNamePattern = new app.arrays.text.regex.RegexPattern(
			"\\/FontName[^\\/]*?\\/((.)*?)((\\Wdef)|(\\Wreadonly def))", 0);

	private FontEntry font;

	private AbstractFontSource2 source;

	public Type1FontParser() {
	}

	public final FontEntry parse(AbstractFontSource2 acroFont) {
		FontEntry font2 = null;
		try {
			this.source = acroFont;
			String fontName = app.arrays.StringHelper.EMPTY;
			BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream stream = acroFont.openFontStream();
			try {
				stream.setPosition(0L);
				byte[] buffer = new byte[(int) stream.getLength()];
				stream.read(buffer, 0, buffer.length);
				String body = app.arrays.encoding.CodePage.getInstance().getString(buffer);
				app.arrays.text.regex.MatchList match = fontNamePattern.matchAll(body);
				// With no match the name stays empty. For "/FontName /Helvetica def", group 1 is
				// "Helvetica".
				if (match.getCount() > 0) {
					fontName = match.getMatch(0).getGroups().getGroup(1).getText();
				}
				this.font = new FontEntry(fontName, fontName, 1,
						new StringRecord(this.source));
			} finally {
				AbstractFontSource2 acroFont2 = this.source;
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
