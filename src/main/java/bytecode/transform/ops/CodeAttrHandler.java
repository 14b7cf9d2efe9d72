/*
 * Reads and writes a model record made of a count, four int header fields, a shader section
 * handled by ShapeCodec, and then image data handled by DibRecord. On read, the four header ints
 * configure the DibRecord that decodes the mesh. On write, those ints are recomputed from the mesh
 * by computeOffsets, so the values read earlier are never passed through.
 */
package bytecode.transform.ops;

import app.node.ModelNode;
import app.node.TableDirectory;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.audio.decoder.DibRecord;
import app.wire.codec.ShapeCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import app.arrays.TypeUtil;

public class CodeAttrHandler extends PreviewStepBase {
	@Override
	public boolean readBlock(TableDirectory[] roots, BinaryReader reader, ResizeState state) {
		// This is the record start given to the image reader: the stream position minus 8.
		long limit = reader.getBaseStream().getPosition() - 8;
		ModelNode model = new ModelNode(roots[0]);
		model.setCount(reader.readInt32());
		int planes = reader.readInt32();
		int h = reader.readInt32();
		int bpp = reader.readInt32();
		int order = reader.readInt32();
		model.setShader(ShapeCodec.read(reader));
		DibRecord subData = new DibRecord(limit, model.size(), planes, h, bpp, order, 0);
		model.setMesh(subData.readImage(reader));
		roots[0] = model;
		return true;
	}

	@Override
	public void applyStep(TableDirectory node, BinaryWriter bw, Counter counter) {
		ModelNode model = TypeUtil.castTo(node, ModelNode.class);
		bw.writeInt(model.getCount());
		int sectionSize = ShapeCodec.sizeOf(model.getShader());
		// This is the position where the image data will start. The 16 covers the four ints
		// written next and sectionSize covers the shader, both of which come before the mesh. The
		// same 8 that readStep subtracts is added here.
		int startPosition = (int) bw.getBaseStream().length() + 8 + 16 + sectionSize;
		int[] out = new int[1];
		int[] out2 = new int[1];
		int[] out3 = new int[1];
		int[] out4 = new int[1];
		DibRecord.computeOffsets(startPosition, model.getMesh(), out, out2, out3, out4);
		int headerSize = out[0];
		int size = out2[0];
		int count2 = out3[0];
		int memberCount = out4[0];
		bw.writeInt(headerSize);
		bw.writeInt(size);
		bw.writeInt(count2);
		bw.writeInt(memberCount);
		ShapeCodec.write(bw, model.getShader());
		DibRecord.writeDib(bw, model.getMesh(), headerSize, count2);
	}
}
