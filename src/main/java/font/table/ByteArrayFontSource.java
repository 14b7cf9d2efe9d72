/*
 * Serves font data from an in-memory byte array and opens a fresh ByteArrayBuffer over that array
 * on every request. copy passes the same array reference to the new source, and openStream adapts
 * the buffer to an InputStream.
 */
package font.table;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import java.io.InputStream;

public class ByteArrayFontSource extends AbstractFontSource2
{
	private byte[] data;

	public ByteArrayFontSource(byte[] data)
	{
		this.data = data;
	}

	@Override
	protected AsyncStream openFontStream()
	{
		return new ByteArrayBuffer(this.data);
	}

	@Override
	public Object copy()
	{
		return new ByteArrayFontSource(this.data);
	}

	@Override
	public InputStream openStream()
	{
		return AsyncStream.toInputStream(this.openFontStream());
	}
}
