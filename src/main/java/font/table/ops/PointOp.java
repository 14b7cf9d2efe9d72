/*
 * Point record, built empty or from x and y, whose replay calls the renderer's moveToPoint with
 * the stored coordinates before the inherited playOn runs; getType reports 532.
 */
package font.table.ops;

import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.codec.fields.PointValue;
import app.render.state.GraphicsRenderer;

public final class PointOp extends PointValue {
	
	public PointOp() {
		super();
	}

	public PointOp(final int x, final int y) {
		super(x, y);
	}
	
	@Override
	public final void playOn(GraphicsRenderer r, final Metafile meta,
                   final int recordType) throws MappingException {
		r.moveToPoint(this.point.x, this.point.y);
		super.playOn(r, meta, recordType);
	}
	
	@Override
	public final int getType() {
		return 532;
	}

}
