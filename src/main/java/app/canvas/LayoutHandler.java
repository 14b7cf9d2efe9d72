/*
 * Metafile record handler that passes each record, with its type and the current context, to the
 * image's appendRecord, then always reports success.
 */
package app.canvas;

import app.image.metafile.MetafileImage;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.MetafileRecord;

final class LayoutHandler extends RenderContext.RenderHandler {
	LayoutHandler(ImageDrawer strBrowse) {}

	@Override
	public final boolean apply(MetafileImage mImage, MetafileRecord rec, RenderContext drawCtx, RenderOptions ro)  {
		mImage.appendRecord(rec.getType(), rec, drawCtx);
		return true;
	}
}
