/*
 * Provider that routes PathNode images with CharStringTree options to MetaImageExporter, using
 * plain instanceof checks, which are false for null arguments.
 */
package imaging.export.codecs;

import render.path.PathNode;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageWriter2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageDecoder;
import imaging.jpeg.CharStringTree;

public class MetaImageExportProvider implements ImageDecoder {	
	@Override
	public ImageWriter2 createExporter() {
		return new MetaImageExporter();
	}
	@Override
	public boolean canExport(Image2 image, ImageOptions options) {
		return (image instanceof PathNode && options instanceof CharStringTree);
	}	
}
