/*
 * Record whose replay combines the renderer's clip with its rectangle, passing mode 1, before the
 * inherited playOn runs; getType reports 1046.
 */
package font.table.ops;

import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.codec.fields.RectangleValue;
import app.render.state.GraphicsRenderer;

public final class AddFlagOp extends RectangleValue {

	@Override
	public final void playOn(GraphicsRenderer r, final Metafile meta,
                   final int recordType) throws MappingException {
		r.combineClip(rectangle, 1);
		super.playOn(r, meta, recordType);
	}

	@Override
	public final int getType() {
		return 1046;
	}
}
