/*
 * Render handler that hands each metafile record to the image, which appends it under the record's
 * own type together with the render call.
 */
package app.canvas;

import app.image.metafile.MetafileImage;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.MetafileRecord;

final class BoundsVisitor extends RenderContext.RenderHandler {

	/**
	 * The drawer argument is not stored.
	 */
	BoundsVisitor(ImageDrawer imageDrawer) 
	{
	}
	
	/**
	 * Always returns true after appending.
	 */
	@Override
	public final boolean apply( MetafileImage image, MetafileRecord record, RenderContext call, RenderOptions meta) {
		
		image.appendRecord(record.getType(), record, call);
		
		return true;
	}
}
