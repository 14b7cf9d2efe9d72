/*
 * An export rule that picks GifSimpleWriter for EncodeParams options with a source that is either
 * an AbstractRasterImage or reports exactly 0x4000 estimated bytes.
 */
package imaging.export.codecs;

import css.values.ComponentLookup;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.EncodeParams;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageWriter2;
import app.arrays.TypeUtil;

public
class RenderRule implements ImageDecoder
{
	@Override
	public boolean isSupported(Image2 source, ImageOptions options)
	{
		// The null test keeps getEstimatedBytes from being called on a missing source.
		return TypeUtil.is(options, EncodeParams.class)
			&& (TypeUtil.is(source, AbstractRasterImage.class)
				|| (source != null && source.getEstimatedBytes() == 0x4000));
	}

	@Override
	public ImageWriter2 createWriter()
	{
		return new GifSimpleWriter();
	}
}
