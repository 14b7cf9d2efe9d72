/*
 * Copies a source stream to a destination by decoding it through a CodePageEncoding and writing
 * each decoded value as one byte, ending with the end marker.
 */
package image.png.filter;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import lib.pdf.core.engine.filters.Filter2;

/** Filter that reads values through a CodePageEncoding over the source stream and writes each of them as a byte
 * to the destination stream.
 */
public final class ByteFilter implements Filter2
{
	/** Always returns 9. */
	@Override
	public final int getInnerException() { return 9; }
	/** Rewinds both streams and writes every value read from the source, including the final -1, to the
	 * destination stream.
	 */
	@Override
	public final void apply(AsyncStream source, AsyncStream destination, int limit, Object... settings)
	{
		// Both streams are sought to offset 0 before any reading or writing, and findState is
		// called once before the first nextByte.
		source.seek(0L, 0);
		destination.seek(0L, 0);
		CodePageEncoding area = new CodePageEncoding(source);
		area.findState();
		while (true)
		{
			int proc = area.nextByte();
			// The cast keeps the low 8 bits, so the terminating -1 is written as byte 0xFF before
			// the loop stops.
			destination.writeByte((byte)proc);
			if (proc == -1)
			{
				break;
			}
		}
		return;
	}
	public ByteFilter() {
	}
}
