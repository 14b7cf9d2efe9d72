/*
 * Subclass of BoundsRecord with type code 63. Its render calls beginPath and then endPath on the
 * canvas, with nothing between them.
 */
package app.drawing.records;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.errors.MappingException;
import app.render.state.LayerCanvas;

public final class FlagRecord extends BoundsRecord {
	@Override
	protected final void play(final LayerCanvas canvas, final
	Metafile metafile, final int n) throws MappingException {
		canvas.beginPath();
		canvas.endPath();
	}

	@Override
	public final int getType() {
		return 63;
	}

}
