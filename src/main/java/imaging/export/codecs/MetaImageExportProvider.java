/*
 * Provider that routes PathNode images with CharStringTree options to PathNodeExporter, using
 * plain instanceof checks, which are false for null arguments.
 */
package imaging.export.codecs;

import render.path.PathNode;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageWriter2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.CharStringTree;

public class MetaImageExportProvider implements ImageDecoder {	
	@Override
	public ImageWriter2 createWriter() {
		return new PathNodeExporter();
	}
	@Override
	public boolean isSupported(Image2 image, ImageOptions options) {
		return (image instanceof PathNode && options instanceof CharStringTree);
	}	
}
