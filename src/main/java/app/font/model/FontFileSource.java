/*
 * Exposes a PDF stream's decoded data as a font source that is read one way only.
 */
package app.font.model;

import java.io.InputStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import font.table.AbstractFontSource;
import pdf.stream.PdfStream;

// Class to work with font data
final class FontFileSource extends AbstractFontSource {
	private PdfStream source;
	/**
	 * Decoded once in the constructor; openFontStream and openStream both return this same stream
	 * object.
	 */
	private AsyncStream fontData;

	public FontFileSource(PdfStream source) {
		this.source = source;
		this.fontData = source.getDecodedData();
	}

	// Returns the decoded font data.
	@Override
	public final AsyncStream openFontStream() {
		return fontData;
	}

    @Override
    public final Object copy() {
        // Builds a new instance from the same PDF stream, which decodes the data again.
        return new FontFileSource(source);
    }

	@Override
	public final InputStream openStream() {
		return openFontStream().asInputStream();
	}

	@Override
	public final boolean shouldClose() {
		return false;
	}

}
