/*
 * Provider whose isSupported accepts ImageView2 images with MacroblockInfo options and whose
 * createWriter returns a new instance on each call.
 */
package imaging.export.codecs;

import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.MacroblockInfo;
import app.image.ImageView2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageWriter2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageDecoder;

public class GifExportProvider implements ImageDecoder {

	@Override
	public ImageWriter2 createWriter() {
		return new WmfImageExporter();
	}

	@Override
	public boolean isSupported(Image2 image, ImageOptions options) {
		// It accepts the same options type as LzwExportProvider, so only the image type separates
		// the two.
		return TypeUtil.is(options, MacroblockInfo.class) && TypeUtil.is(image, ImageView2.class);
	}	
}
