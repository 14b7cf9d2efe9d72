/*
 * An export rule that matches any source that is an ImageRenderer, whatever the options (which are
 * never read), and hands it to a RasterImageSaver.
 */
package imaging.export.codecs;

import app.drawing.shapes.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageWriter2;

public
class SvgDocumentRule implements ImageDecoder
{
	@Override
	public boolean isSupported(Image2 source, ImageOptions options)
	{
		return source instanceof ImageRenderer;
	}

	@Override
	public ImageWriter2 createWriter()
	{
		return new RasterImageSaver();
	}
}
