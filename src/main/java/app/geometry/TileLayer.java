/*
 * Gives a raster image two row operations, both routed through InterlacePasses.processDefault with
 * the inherited imageInfo. processRows wraps the inherited imageSource, the converter and the
 * metadata in a RegionApplier. consumeRows wraps the source and a TextShaper in a ProcessorAction.
 * Unlike XmlNodes, neither wraps the caller's converter or renderer first.
 */
package app.geometry;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;

public final class TileLayer extends XmlNodes  {

	/**
	 * Hands the source image and the renderer straight to the XmlNodes constructor, which sets the
	 * state both methods below rely on.
	 */
	public TileLayer(AbstractRasterImage base, ImageRenderer encoder) {
		super(base, encoder);
	}


	@Override
	public final void processRows(Rect2 sourceRoi, ImageMetadata baseData, PixelConverter okDelegate){
		InterlacePasses.processDefault(sourceRoi, new RegionApplier(this.imageSource, okDelegate, baseData), this.imageInfo);
	}



	@Override
	public final void consumeRows(Rect2 roi, TextShaper flowDelegate) {
		InterlacePasses.processDefault(roi, new ProcessorAction(this.imageSource, flowDelegate), this.imageInfo);
	}
}
