/*
 * Record whose replay hands its single short value to the renderer's setCharExtra before the
 * inherited playOn runs; getType reports 264.
 */
package font.table.ops;

import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.render.state.GraphicsRenderer;

public final class ClearFlagOp extends SingleShortRecord {

	@Override
	public final void playOn(GraphicsRenderer r, final Metafile meta,
                   final int recordType) throws MappingException {
		r.setCharExtra(this.value);
		super.playOn(r, meta, recordType);
	}

	@Override
	public final int getType() {
		return 264;
	}
}
