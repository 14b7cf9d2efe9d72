/*
 * Round-trips a point record of two 32-bit ints. On read it wraps the current root in a
 * PageStateHolderA, and on write it writes the stored page state back out.
 */
package bytecode.transform.ops;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import app.node.PageStateHolderA;
import app.node.TableDirectory;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import app.arrays.TypeUtil;

public class ValuePairHandler extends PreviewStepBase {
	@Override
	public boolean readBlock(TableDirectory[] roots, BinaryReader reader, ResizeState state) {
		PageStateHolderA holder = new PageStateHolderA(roots[0]);
		// Java evaluates arguments left to right, so the first int becomes X and the second
		// becomes Y, which is the order writeStep writes them in.
		holder.applyTo(new Point2(reader.readInt32(), reader.readInt32()));
		roots[0] = holder;
		return true;
	}

	@Override
	public void applyStep(TableDirectory node, BinaryWriter bw, Counter counter) {
		PageStateHolderA holder = TypeUtil.castTo(node, PageStateHolderA.class);
		bw.writeInt(holder.getPageState().getX());
		bw.writeInt(holder.getPageState().getY());
	}
}
