/*
 * Wraps an arbitrary byte array as an 8BIM resource with the luni id, writing the base header
 * followed by the bytes unchanged; toText decodes those same bytes.
 */
package psd.layer.effects;

import app.metrics.ResourceBlock;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.codec.reader.PsdUtil;

public class RawResource extends ResourceBlock {

	private byte[] data;

	@Override
	public final void writeBody(SubStream streamContainer, int maxDegreeOfParallelism) {
		writeHeader(streamContainer);
		streamContainer.writeAll(this.data);
	}

	// "8BIM"
	@Override
	public final int getSignature() {
		return 0x3842494D;
	}

	// "luni"
	@Override
	public final int getId() {
		return 0x6C756E69;
	}

	@Override
	public final int getLength() {
		// A null array counts as length 0.
		int length = 0;
		if (this.data != null)
			length += this.data.length;

		return length;
	}

	public final void setData(byte[] value) {
		this.data = value;
	}

	public final String toText() {
		return PsdUtil.readUnicode(this.data);
	}
}
