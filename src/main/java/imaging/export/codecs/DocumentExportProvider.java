/*
 * Pairs ShapeSource images with MacroblockInfo options and supplies a new RasterExportHandler as
 * their writer. createWriter keeps no state, so it returns the same kind of writer whether or not
 * a check has run.
 */
package imaging.export.codecs;

import app.metafile.raster.RasterExportHandler;
import app.arrays.TypeUtil;
import app.odf.page.ShapeSource;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.MacroblockInfo;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageWriter2;

public class DocumentExportProvider implements ImageDecoder
{
	@Override
	public ImageWriter2 createWriter()
	{
		return new RasterExportHandler();
	}

	@Override
	public boolean isSupported(Image2 image, ImageOptions optionsBase)
	{
		// The options are tested before the image, and both tests must pass.
		return TypeUtil.isInstance(optionsBase, MacroblockInfo.class) &&
				TypeUtil.isInstance(image, ShapeSource.class);
	}
}
