/*
 * An export rule that picks CmxPageExporter when the options are not MacroblockInfo, their
 * listener is a ParamsBase and the source is an EmfRenderer. The checks stop at the first failure,
 * so the listener is queried only for options that are not MacroblockInfo.
 */
package imaging.export.codecs;

import app.render.emf.EmfRenderer;
import css.values.ComponentLookup;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.MacroblockInfo;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ParamsBase;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageWriter2;
import app.arrays.TypeUtil;

public
class PlainImageRule implements ImageDecoder
{
	@Override
	public boolean isSupported(Image2 source, ImageOptions options)
	{
		return !TypeUtil.is(options, MacroblockInfo.class)
			&& TypeUtil.is(options.getListener(),
			ParamsBase.class) && TypeUtil.is(source,
			EmfRenderer.class);
	}

	@Override
	public ImageWriter2 createWriter()
	{
		return new CmxPageExporter();
	}
}
