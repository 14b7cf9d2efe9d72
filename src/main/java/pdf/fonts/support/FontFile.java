/*
 * Loads a font program from a file path and keeps only its family name. The static open method is
 * the sole entry point; both constructors are private, and the file constructor chains to the one
 * taking a loaded program.
 */
package pdf.fonts.support;

import font.table.ByteArrayFontSource;
import font.table.FontProgram2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * <p>
 * Utility class for loading a font file from disk.
 * </p>
 */
public final class FontFile {
	private String familyName;

	private FontFile(FontProgram2 fontObject) {
		familyName = fontObject.getFamilyName();
	}

	/**
	 * Constructor for loading the file from disk.
	 *
	 * @param fontFile
	 *            The file on disk to load.
	 * @param embeddable
	 *            Flag passed on to the font program loader.
	 */
	private FontFile(File fontFile, int embeddable) {
		// The loader gets the absolute path, so a relative File resolves against the working
		// directory.
		this(FontProgram2.fromName(embeddable, fontFile.getAbsolutePath()));
	}

	/**
	 * Opens a font file.
	 *
	 * @param assumeEmbeddable
	 *            ignored; the file is always loaded with flag 0
	 * @param fontFile
	 *            File to be opened
	 * @throws FontLoadException
	 * @throws IOException
	 */
	public static FontFile open(int assumeEmbeddable, File fontFile) throws FontLoadException, IOException {
		return new FontFile(fontFile, 0);
	}

	/**
	 * Opens a font read whole from a stream.
	 *
	 * @param embeddable
	 *            Flag passed on to the font program loader.
	 * @param stream
	 *            Stream holding the font file; it is read to its end and not closed.
	 * @throws FontLoadException
	 * @throws IOException
	 */
	public static FontFile createFont(int embeddable, InputStream stream) throws FontLoadException, IOException {
		return new FontFile(FontProgram2.fromDefinition(embeddable, new ByteArrayFontSource(stream.readAllBytes())));
	}
}
