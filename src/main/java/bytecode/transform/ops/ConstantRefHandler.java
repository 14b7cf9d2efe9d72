/*
 * Round-trips a bounds record: a pair array handled by PairArrays, followed by mode, width and
 * height. On read it wraps the current root in a BoundsNode.
 */
package bytecode.transform.ops;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import app.node.BoundsNode;
import app.node.TableDirectory;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.audio.decoder.PairArrays;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import app.arrays.TypeUtil;

public class ConstantRefHandler extends PreviewStepBase {
	@Override
	public boolean readBlock(TableDirectory[] roots, BinaryReader reader, ResizeState state) {
		BoundsNode bounds = new BoundsNode(roots[0]);
		Point2 pair = PairArrays.readPair(reader);
		// PairArrays decides how many bytes the pair takes up. writePair in writeStep must produce
		// the same layout so that the three fields after it are read from the right place.
		bounds.copyBoundsTo(pair);
		bounds.setMode(reader.readInt32());
		bounds.setWidth12(reader.readSingle());
		bounds.setHeight(reader.readSingle());
		roots[0] = bounds;
		return true;
	}

	@Override
	public void applyStep(TableDirectory node, BinaryWriter bw, Counter counter) {
		BoundsNode bounds = TypeUtil.castTo(node, BoundsNode.class);
		PairArrays.writePair(bw, bounds.getBounds());
		bw.writeInt(bounds.getMode());
		bw.writeFloat(bounds.getWidth12());
		bw.writeFloat(bounds.getHeight());
	}
}
