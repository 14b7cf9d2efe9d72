/*
 * Gives a raster image two row operations, both routed through RowDispatcher.pushState with the
 * inherited bitPos. processRows wraps the inherited LOCK, the converter and the metadata in a
 * PropertyBase. consumeRows wraps the lock and a TextShaper in a ConstructorInfo.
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
		RowDispatcher.pushState(sourceRoi, new PropertyBase(this.LOCK, okDelegate, baseData), bitPos);
	}



	@Override
	public final void consumeRows(Rect2 roi, TextShaper flowDelegate) {
		RowDispatcher.pushState(roi, new ConstructorInfo(this.LOCK,flowDelegate), bitPos);
	}
}
