/*
 * Provider that hands out a RasterExportHandler for MacroblockInfo options when the image is a
 * LargeBlockNode or a LazyPageFactory, and callers check isSupported before createWriter.
 */
package imaging.export.codecs;

import app.metafile.raster.RasterExportHandler;
import app.odf.page.LazyPageFactory;
import app.arrays.TypeUtil;
import app.tree.node.LargeBlockNode;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.MacroblockInfo;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageWriter2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageDecoder;

public class LzwExportProvider implements ImageDecoder {

	@Override
	public final ImageWriter2 createWriter() {
		return new RasterExportHandler();
	}

	@Override
	public final boolean isSupported(Image2 image, ImageOptions options) {
		// The options type must match first, and then either image type is enough; any other image
		// is refused even with MacroblockInfo options.
		return TypeUtil.is(options, MacroblockInfo.class) && (TypeUtil.is(image, LargeBlockNode.class) || TypeUtil.is(image, LazyPageFactory.class));
	}

}
