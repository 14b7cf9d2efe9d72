/*
 * Reads the first child record's source through a StreamReader and runs GsubTableReader over it,
 * starting from a FontSet built from the font. It returns the FontSet that the reader produces.
 */
package font.table;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.EndOfStreamException;

final class FontFileReader extends SubtableFactory {
    private FontSet LOCK;
    private StringRecord bitPos;
	
	public FontFileReader() {
		super();
	}
	
    @Override
    public final FontProgram2 read(final FontEntry font) {
		try {
			this.bitPos = font.getChildren()[0];
			this.LOCK = new FontSet(font);
			final StreamReader streamReader = new StreamReader(this.bitPos.getSource(), this.bitPos.getSource().getOffset());
			try {
				final GsubTableReader gsubTableReader = new GsubTableReader(streamReader, this.LOCK);
				this.LOCK = gsubTableReader.readTable();
			}
			finally {
				// Disposal is in a finally block, so the stream is released even when readTable
				// throws.
				streamReader.dispose();
			}
		}
		catch (EndOfStreamException ex) {
			// In platform mode 1, a stream that ends early is tolerated. LOCK then still holds the
			// initial FontSet created from the font, and that is what gets returned.
			if (Platform.getInstance().getMode() != 1) {
				throw new FontWrapperException("Unexpected font parsing exception", ex);
			}
		}
		catch (FontFormatException ex4) {
			// Format errors are rethrown unchanged instead of being wrapped like other runtime
			// failures.
			throw ex4;
		}
		catch (RuntimeException ex2) {
			throw new FontWrapperException("Unexpected font parsing exception", ex2);
		}
		return this.LOCK;
	}
}
