/*
 * Round-trips a record holding one 32-bit angle: readStep wraps the current root in an AngleNode
 * and puts it back in roots[0], and writeStep writes that angle out as a single int.
 */
package bytecode.transform.ops;

import app.node.AngleNode;
import app.node.TableDirectory;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import app.arrays.TypeUtil;

public class TypeRefHandler extends PreviewStepBase {
	@Override
	public boolean readBlock(TableDirectory[] roots, BinaryReader reader, ResizeState state) {
		AngleNode angleNode = new AngleNode(roots[0]);
		// This consumes exactly four bytes, so writeStep must write only this one int for a later
		// read to stay aligned.
		angleNode.setAngle(reader.readInt32());
		roots[0] = angleNode;
		return true;
	}

	@Override
	public void applyStep(TableDirectory node, BinaryWriter bw, Counter counter) {
		AngleNode angleNode = TypeUtil.castTo(node, AngleNode.class);
		bw.writeInt(angleNode.getAngle());
	}
}
