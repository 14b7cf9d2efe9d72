/*
 * An export rule that picks MetaImageExporter only when the source is a RendererBase and the
 * options are a ThumbnailTable. The source check runs first, and a failure skips the options
 * check.
 */
package imaging.export.codecs;

import app.render.emf.RendererBase;
import css.values.ComponentLookup;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ThumbnailTable;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageWriter2;
import app.arrays.TypeUtil;

public
class RasterRule implements ImageDecoder
{
	@Override
	public boolean isSupported(Image2 source, ImageOptions options)
	{
		return TypeUtil.is(source, RendererBase.class)
			&& TypeUtil.is(options, ThumbnailTable.class);
	}

	@Override
	public ImageWriter2 createWriter()
	{
		return new MetaImageExporter();
	}
}
