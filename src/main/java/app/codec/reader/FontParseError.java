/*
 * Decodes channel rows by moving row bytes at absolute stream positions.
 */
package app.codec.reader;

import app.psd.document.PsdHeader;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public final class FontParseError extends ChannelDecoder
{
	public FontParseError(SubStream stream, long streamOffset, PsdHeader header, PixelCopier copier)
	{
		super(stream, streamOffset, header, copier);
	}

	@Override
	protected final void decodeRow(final int rowIndex, final long absoluteRowLocation, final byte[] rowData, int rowDataLength)
	{
		// Holding the lock across both the seek and the transfer keeps another thread from moving
		// the shared position between them.
		synchronized (getStreamContainer().value())
		{
			getStreamContainer().seek(absoluteRowLocation,0);
			getStreamContainer().writeRange(rowData, 0, rowDataLength);
		}
	}
}
