/*
 * Fills the points held by PolyPointsRecord as a polygon on the canvas and reports type code 3.
 */
package app.drawing.records;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.errors.MappingException;
import app.render.state.LayerCanvas;

public final class IdRecord extends PolyPointsRecord {
	@Override
	protected final void play(final LayerCanvas canvas, final
	Metafile metafile, final int nin) throws MappingException {
		canvas.fillPolygon(points);
	}

	@Override
	public final int getType() {
		return 3;
	}

}
