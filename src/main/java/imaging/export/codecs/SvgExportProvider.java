/*
 * Export provider that creates an SvgExporter. It claims support only for a RendererBase image
 * with FrameState options, which matches what SvgExporter needs in order to write.
 */
package imaging.export.codecs;

import app.render.emf.RendererBase;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageWriter2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.FrameState;

public class SvgExportProvider implements ImageDecoder {

	@Override
	public ImageWriter2 createWriter() {

		return new SvgExporter();
	}

	@Override
	public boolean isSupported(Image2 image, ImageOptions properties) {

		return properties instanceof FrameState && image instanceof RendererBase;
	}
}
