/*
 * Handles a record with no payload. readStep reads no bytes and only wraps the current root in an
 * ExtraNode2, and writeStep writes nothing, so reading and writing stay aligned.
 */
package bytecode.transform.ops;

import app.node.ExtraNode2;
import app.node.TableDirectory;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;

public class PassThroughHandler extends PreviewStepBase {
	@Override
	public boolean readBlock(TableDirectory[] roots, BinaryReader reader, ResizeState state) {
		roots[0] = new ExtraNode2(roots[0]);
		return true;
	}

	@Override
	public void applyStep(TableDirectory node, BinaryWriter bw, Counter counter) {
	}
}
