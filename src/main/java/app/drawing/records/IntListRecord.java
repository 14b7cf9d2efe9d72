/*
 * Draws the points held by PointArrayRecord as an open polyline and reports type code 86.
 */
package app.drawing.records;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.errors.MappingException;
import app.render.state.LayerCanvas;

public final class IntListRecord extends PointArrayRecord {
	@Override
	protected final void play(final LayerCanvas canvas, final
	Metafile metafile, int nin) throws MappingException {
		canvas.fillPolygon(points);
	}

	@Override
	public final int getType() {
		return 86;
	}

}
