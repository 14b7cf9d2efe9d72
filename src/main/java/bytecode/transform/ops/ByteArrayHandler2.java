/*
 * Reads a segment record of three ints followed by two byte runs, whose lengths are the second and
 * third ints. This handler defines reading only.
 */
package bytecode.transform.ops;

import app.node.LineSegment;
import app.node.TableDirectory;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import app.encoding.TextCodec;

public class ByteArrayHandler2 extends PreviewStepBase {
	@Override
	public boolean readBlock(TableDirectory[] roots, BinaryReader reader, ResizeState state) {
		LineSegment segment = new LineSegment(roots[0]);
		segment.setStartX(reader.readInt32());
		segment.setEndY(reader.readInt32());
		segment.setStartY(reader.readInt32());
		long available = reader.getBaseStream().length();
		// Both lengths must be between zero and the whole stream length; otherwise the record is
		// refused by returning false.
		if (segment.getEndY() < 0 || segment.getEndY() > available
				|| segment.getStartY() < 0 || segment.getStartY() > available) {
			return false;
		}
		byte[] key = reader.readBytes(segment.getEndY());
		TextCodec.wideEncoding().decode(key);
		reader.readBytes(segment.getStartY());
		roots[0] = segment;
		return true;
	}
}
