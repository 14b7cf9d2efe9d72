/*
 * Font source backed by a file path. openFontStream, openStream and getFontStream each open a new
 * stream on the stored path through FileHelper. copy returns a new source on the same path, but
 * the offset from the base class is not carried over.
 */
package font.table;

import java.io.InputStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.FileHelper;

public class FontPathSource extends AbstractFontSource2
{
	private String path;
	
	/**
	 * Leaves the path null; being private, it cannot be used outside this class.
	 */
	private FontPathSource()
	{
		
	}
	
	public FontPathSource(String path)
	{
		this.path = path;
	}
	
	@Override
	protected AsyncStream openFontStream()
	{
		return FileHelper.openDefault(this.path);
	}
	
	@Override
	public Object copy()
	{
		FontPathSource newSource = new FontPathSource(this.path);
		return newSource;
	}
	
	@Override
	public InputStream openStream()
	{
		AsyncStream result = this.openFontStream();
		return AsyncStream.toInputStream(result);
	}

	final AsyncStream getFontStream()
	{
		return openFontStream();
	}
	
	public String getPath()
	{
		return this.path;
	}
}
