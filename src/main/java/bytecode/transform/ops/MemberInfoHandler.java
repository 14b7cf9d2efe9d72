/*
 * Reads and writes a labelled record: five ints, two floats, an optional rectangle and a text
 * label. Bits in the mode field control the layout. If bit 256 is set, no rectangle follows. If
 * bit 512 is set, the label uses one byte per character instead of two. Rank gives the label
 * length in characters.
 */
package bytecode.transform.ops;

import app.node.FloatNode;
import app.node.TableDirectory;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.audio.decoder.RectCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import app.encoding.TextCodec;
import app.arrays.TypeUtil;

public class MemberInfoHandler extends PreviewStepBase {
	@Override
	public boolean readBlock(TableDirectory[] roots, BinaryReader reader, ResizeState state) {
		FloatNode floatNode = new FloatNode(roots[0]);
		floatNode.setKind(reader.readInt32());
		floatNode.setLevel(reader.readInt32());
		floatNode.setRank(reader.readInt32());
		int flags = reader.readInt32();
		floatNode.setMode(flags);
		floatNode.setDepth(reader.readInt32());
		floatNode.setScale(reader.readSingle());
		floatNode.setOffset(reader.readSingle());
		if ((flags & 256) != 256) {
			floatNode.applyCursor(RectCodec.readRect(reader));
		}
		String value;
		long available = reader.getBaseStream().length();
		int rank = floatNode.getRank();
		// This rejects a rank that cannot fit in the stream. In two-byte mode the label needs rank
		// times two bytes, so with a 100-byte stream a rank of 60 (120 bytes) fails on 60 > 50.
		// The bound is the total stream length, not the bytes remaining.
		if (rank < 0 || rank > available || ((flags & 512) != 512 && rank > available / 2)) {
			return false;
		}
		// 0x200 selects single-byte text, otherwise two bytes per character
		if ((flags & 512) == 512) {
			byte[] bytes = reader.readBytes(floatNode.getRank());
			value = TextCodec.byteEncoding().decode(bytes);
		} else {
			byte[] bytes2 = reader.readBytes(floatNode.getRank() << 1);
			value = TextCodec.wideEncoding().decode(bytes2);
		}
		floatNode.setLabel(value);
		roots[0] = floatNode;
		return true;
	}

	@Override
	public void applyStep(TableDirectory node, BinaryWriter bw, Counter counter) {
		FloatNode floatNode = TypeUtil.castTo(node, FloatNode.class);
		bw.writeInt(floatNode.getKind());
		bw.writeInt(floatNode.getLevel());
		// Rank is written from the node, not derived from the label, so it must match the encoded
		// label length for readStep to read the text back.
		bw.writeInt(floatNode.getRank());
		bw.writeInt(floatNode.getMode());
		bw.writeInt(floatNode.getDepth());
		bw.writeFloat(floatNode.getScale());
		bw.writeFloat(floatNode.getOffset());
		if ((floatNode.getMode() & 256) != 256) {
			RectCodec.writeRect(bw, floatNode.getCursor());
		}
		TextCodec encoder = (floatNode.getMode() & 512) == 512 ? TextCodec.byteEncoding() : TextCodec.wideEncoding();
		bw.writeBytes(encoder.encode(floatNode.getLabel()));
	}
}
