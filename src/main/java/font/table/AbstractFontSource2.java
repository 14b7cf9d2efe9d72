/*
 * Base for font sources. Subclasses must override openFontStream, which otherwise throws
 * UnsupportedOperationException, and openStream wraps its result as an InputStream. isAvailable is
 * always true here, and offset is a plain stored value that starts at 0.
 */
package font.table;

import java.io.InputStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;

public abstract class AbstractFontSource2
{
	private long offset;
	
	protected AsyncStream openFontStream()
	{
		throw new UnsupportedOperationException("getFontStream method should be overridden");
	}
	
	public abstract Object copy();
	
	public InputStream openStream()
	{
		return AsyncStream.toInputStream(openFontStream());
	}
	
	public boolean isAvailable()
	{
		return true;
	}
	/**
	 * Whether a reader that opened a stream from this source closes it when done; every stream
	 * comes from openFontStream or openStream and belongs to the reader that opened it.
	 */
	public boolean shouldClose()
	{
		return true;
	}
	
	public long getOffset()
	{
		return this.offset;
	}
	
	public void setOffset(long value)
	{
		this.offset = value;
	}
}
