/*
 * Record whose replay passes its left, top, right and bottom to the renderer's scaleWindowExtent
 * before the inherited playOn runs; getType reports 1040.
 */
package font.table.ops;

import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.render.state.GraphicsRenderer;

public final class ApplyPairOp extends RectRecord {

	@Override
	public final void playOn(GraphicsRenderer r, final Metafile meta,
                   final int recordType) throws MappingException {
		r.scaleWindowExtent(left, top, right, bottom);
		super.playOn(r, meta, recordType);
	}

	@Override
	public final int getType() {
		return 1040;
	}

}
