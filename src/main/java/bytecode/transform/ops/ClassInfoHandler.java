/*
 * Reads and writes a transform record: a rectangle, six ints, four image header ints, four more
 * ints, and then image data handled by DibRecord. On read, the four header ints together with
 * pivotY configure the DibRecord that decodes the effect. On write, the header ints are recomputed
 * from the effect by computeOffsets rather than taken from the node.
 */
package bytecode.transform.ops;

import app.node.MatrixNode;
import app.node.TableDirectory;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.audio.decoder.DibRecord;
import app.audio.decoder.RectCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import app.arrays.TypeUtil;

public class ClassInfoHandler extends PreviewStepBase {
	@Override
	public boolean readBlock(TableDirectory[] roots, BinaryReader reader, ResizeState state) {
		// This is the record start given to the image reader: the stream position minus 8.
		long limit = reader.getBaseStream().getPosition() - 8;
		MatrixNode matrix = new MatrixNode(roots[0]);
		matrix.applyMatrixTo(RectCodec.readRect(reader));
		matrix.setRotation(reader.readInt32());
		matrix.setAlpha(reader.readInt32());
		matrix.setPivotX(reader.readInt32());
		matrix.setSkewX(reader.readInt32());
		matrix.setZOrder(reader.readInt32());
		matrix.setScaleY(reader.readInt32());
		int h = reader.readInt32();
		int bpp = reader.readInt32();
		int order = reader.readInt32();
		int planes2 = reader.readInt32();
		matrix.setPivotY(reader.readInt32());
		matrix.setFlags(reader.readInt32());
		matrix.setScaleX(reader.readInt32());
		matrix.setSkewY(reader.readInt32());
		DibRecord subData = new DibRecord(limit, matrix.size(), h, bpp, order, planes2, matrix.getPivotY());
		matrix.setEffect(subData.readImage(reader));
		roots[0] = matrix;
		return true;
	}

	@Override
	public void applyStep(TableDirectory node, BinaryWriter bw, Counter counter) {
		MatrixNode matrix = TypeUtil.castTo(node, MatrixNode.class);
		RectCodec.writeRect(bw, matrix.getMatrix());
		bw.writeInt(matrix.getRotation());
		bw.writeInt(matrix.getAlpha());
		bw.writeInt(matrix.getPivotX());
		bw.writeInt(matrix.getSkewX());
		bw.writeInt(matrix.getZOrder());
		bw.writeInt(matrix.getScaleY());
		// This is the offset of the image data. The 32 covers the eight ints written after this
		// point and before writeDib. It is added to the stream length together with the same 8
		// that readStep subtracts.
		int sectionSize = (int) bw.getBaseStream().length() + 8 + 32;
		int[] out = new int[1];
		int[] out2 = new int[1];
		int[] out3 = new int[1];
		int[] out4 = new int[1];
		DibRecord.computeOffsets(sectionSize, matrix.getEffect(), out, out2, out3, out4);
		int headerSize = out[0];
		int size = out2[0];
		int count2 = out3[0];
		int memberCount = out4[0];
		bw.writeInt(headerSize);
		bw.writeInt(size);
		bw.writeInt(count2);
		bw.writeInt(memberCount);
		// These four ints are written after the computed header to match the read order, where
		// pivotY through skewY follow the four header ints.
		bw.writeInt(matrix.getPivotY());
		bw.writeInt(matrix.getFlags());
		bw.writeInt(matrix.getScaleX());
		bw.writeInt(matrix.getSkewY());
		DibRecord.writeDib(bw, matrix.getEffect(), headerSize, count2);
	}
}
