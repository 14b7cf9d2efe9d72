/*
 * Builds font programs from FontEntry descriptions by picking a reader from SubtableFactory with
 * the entry's code and reading the entry. If that fails with a RuntimeException, it logs a full
 * description of the entry and rethrows the exception. fromDefinition and fromName wrap a source
 * or a name in a one-child entry and take the same path through create. writeTo passes the
 * instance to FontSaver inside an OutputWriter, and subclasses supply the family name, header and
 * flags.
 */
package font.table;

import app.arrays.StringHelper;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.arrays.text.regex.RegexMatch;
import app.arrays.text.regex.RegexPattern;
import app.arrays.encoding.TextBuffer;
import font.io.OutputWriter;
import java.io.OutputStream;

public abstract class FontProgram2 implements TableSource3 {

	/**
	 * Group 1 captures the six uppercase letters before the plus sign and group 2 captures the
	 * rest of the name; splitSubsetName reads them in that order.
	 */
	private static RegexPattern subsetNamePattern = new RegexPattern("([A-Z]{6})\\+(.*)?");
	private static ExceptionLogger logger = ParserRegistry.getInstance().getTagRegistry().getTable();

	FontProgram2() {
	}
	
	public static FontProgram2 create(FontEntry entry) {
		try {
			return SubtableFactory.create(entry.getCode()).read(entry);
		}
		catch (RuntimeException ex) {
			TextBuffer buffer = new TextBuffer();
			buffer.appendFormat("Font Name: {0}", entry.getPrimaryString());
			buffer.appendFormat("Font Type: {0}", entry.getCode());
			// A null or empty children array gets a single "not present" line instead of the
			// per-file details.
			if (entry.getChildren() != null && entry.getChildren().length > 0) {
				buffer.appendFormat("Font File Definitions:");
				for (StringRecord file : entry.getChildren()) {
					buffer.appendFormat("File Name: {0}", file.getName());
					buffer.appendFormat("File Extension: {0}", file.getSuffix());
					buffer.appendFormat("Stream Source Type: {0}",
							file.getSource() instanceof FontPathSource ? "file"
									: "byte array");
				}
			}
			else {
				buffer.appendFormat("Font File Definitions: not present");
			}
			logger.logWithMessage(StringHelper.formatMessage(
					"Could not create font. \r\nFont definition: \r\n{0}", buffer.toString()),
					ex);
			// The original exception is thrown again after logging, so callers still see the
			// failure.
			throw ex;
		}
	}

	public static FontProgram2 withFlags(int flag, FontProgram2 font, FlagValue flags) {
		// Only flag value 0 is accepted and yields a TrueTypeFont built from the given font and
		// flags; any other value throws FontFormatException.
		if (flag == 0) {
			return TrueTypeFont.copyFont(font, flags);
		}
		else {
			throw new FontFormatException();
		}
	}

	public static FontProgram2 fromDefinition(int code,
			AbstractFontSource2 source) {
		return create(new FontEntry(code, new StringRecord(source)));
	}

	// Separates a six-letter subset tag ("ABCDEF+Name") from the font name.
	public static void splitSubsetName(String name, String[] fontName, String[] prefix) {
		// Both arrays are one-element out-parameters, and the defaults hold when there is no
		// match; for example, "ABCDEF+Arial" gives fontName "Arial" and prefix "ABCDEF".
		fontName[0] = name;
		prefix[0] = StringHelper.EMPTY;
		RegexMatch match = subsetNamePattern.match(fontName[0]);
		if (match.getMatched()) {
			fontName[0] = match.getGroups().getGroup(2).getText();
			prefix[0] = match.getGroups().getGroup(1).getText();
		}
	}

	public static FontProgram2 fromName(int code, String name) {
		return create(new FontEntry(code, new StringRecord(new FontPathSource(name))));
	}

	@Override
	public void writeTo(OutputStream stream) {
		// The instance is captured here because inside the anonymous class `this` refers to the
		// OutputWriter.
		final FontProgram2 self = this;
		new OutputWriter(stream) {

			@Override
			public final void write(AsyncStream stream) {
				FontSaver.create(self, stream).save();
			}
		}.execute();
	}

	/**
	 * Each font gets its own ContourHolder when it is constructed, and package code reaches it
	 * through getContext.
	 */
	private ContourHolder context = new ContourHolder();

	final ContourHolder getContext() {
		return context;
	}
	
	@Override
	public abstract String getFamilyName();
	@Override
	public abstract FontEntry getHeader();
	public abstract int getFlags();
}
