/*
 * Accepts PathNode images with ConstructorInfo options and supplies a new StubExporter for them.
 * The instanceof tests return false for null arguments, and the PathNode test matches the cast
 * that StubExporter makes first.
 */
package imaging.export.codecs;

import render.path.PathNode;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ConstructorInfo;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageWriter2;

public class InstanceExportProvider implements ImageDecoder
{
	@Override
	public ImageWriter2 createWriter()
	{
		return new StubExporter();
	}

	@Override
	public boolean isSupported(Image2 image, ImageOptions optionsBase)
	{
		return image instanceof PathNode && optionsBase instanceof ConstructorInfo;
	}        
}
