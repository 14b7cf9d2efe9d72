/*
 * Probes a stream as SVG and carries the parsed entry from matches to createOpener on the same
 * instance. For that reason matches must run before createOpener, and one instance holds state
 * between the two calls.
 */
package app.exif.reader;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageEncoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import svg.loader.SvgImage;
import svg.element2.SvgEntry;

public class StateCapture implements ImageEncoder
{

	private SvgEntry entry;

	public StateCapture()
	{
	}

	@Override
	public boolean matches(SubStream input, ImageState state)
	{
		SvgEntry entry = SvgImage.parseDocument(input);
		this.entry = entry;
		// A parsed entry is accepted only when its index is above zero.
		return entry != null && entry.getIndex() > 0;
	}

	@Override
	public Resolver createOpener()
	{
		SvgEntry entry = this.entry;
		// The cache is cleared, so a later createOpener without a new matches returns an
		// ExifDecoder built with no entry.
		this.entry = null;
		stream = null;
		if (entry != null)
			return new ExifDecoder(entry);
		else
			return new ExifDecoder();
	}

	@Override
	public long getTimestamp()
	{
		return 0x4000L;
	}

	private SubStream stream;
}
