/*
 * An export rule that picks MetafileRasterExporter when the options are neither MacroblockInfo nor
 * FrameState, their listener is a JpegException and the source is a LargeBlockNode. The checks run
 * left to right and stop at the first failure. Both methods are final, so subclasses cannot change
 * this choice.
 */
package imaging.export.codecs;

import app.metafile.raster.MetafileRasterExporter;
import app.tree.node.LargeBlockNode;
import css.values.ComponentLookup;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.FrameState;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.JpegException;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.MacroblockInfo;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageWriter2;
import app.arrays.TypeUtil;

public
class FallbackRule implements ImageDecoder
{
	@Override
	public final boolean isSupported(Image2 source, ImageOptions options)
	{
		return !TypeUtil.is(options, MacroblockInfo.class)
			&& !TypeUtil.is(options, FrameState.class)
			&& TypeUtil.is(options.getListener(), JpegException.class)
			&& TypeUtil.is(source, LargeBlockNode.class);
	}

	@Override
	public final ImageWriter2 createWriter()
	{
		return new MetafileRasterExporter();
	}
}
