/*
 * Draws the points held by PointArrayRecord as a polygon outline and reports type code 87.
 */
package app.drawing.records;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.errors.MappingException;
import app.render.state.LayerCanvas;

public final class SingleIntRecord extends PointArrayRecord {
	@Override
	protected final void play(final LayerCanvas canvas, final
	Metafile metafile, final int nin) throws MappingException {
		canvas.polylineTo(points);
	}

	@Override
	public final int getType() {
		return 87;
	}

}
