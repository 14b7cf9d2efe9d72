/*
 * Provider that pairs a MetafileRasterExporter with BlockNode images whose options have a FontSet
 * source, so that callers can test isSupported before asking createWriter for a writer.
 */
package imaging.export.codecs;

import app.tree.node.BlockNode;
import app.metafile.raster.MetafileRasterExporter;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.FontSet;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.MacroblockInfo;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ConstructorInfo;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageWriter2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageDecoder;

public class StandardExportProvider implements ImageDecoder {

	@Override
	public ImageWriter2 createWriter() {
		return new MetafileRasterExporter();
	}

	@Override
	public boolean isSupported(Image2 image, ImageOptions options) {
		// Options of type MacroblockInfo or ConstructorInfo are refused first, which leaves them
		// to other providers, and only then are the options' source and the image type checked.
		return !TypeUtil.is(options, MacroblockInfo.class) && !TypeUtil.is(options, ConstructorInfo.class) && TypeUtil.is(options.getSource(), FontSet.class) && TypeUtil.is(image, BlockNode.class);
	}
}
