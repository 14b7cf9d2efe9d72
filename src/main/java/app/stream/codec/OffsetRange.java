/*
 * Records a start offset, an end offset, a byte count and two further end positions as long fields
 * that can only be set here. Values are kept exactly as given, with no check that start comes
 * before end or that the byte count matches the span.
 */
package app.stream.codec;

public class OffsetRange {
	private long startOffset;
	private long endOffset;
	private long byteCount;

	public OffsetRange() {
	}

	public void setStartOffset(long value) {
		this.startOffset = value;
	}

	public void setEndOffset(long value) {
		this.endOffset = value;
	}

	public void setByteCount(long value) {
		this.byteCount = value;
	}

	/** Where the tile-part header ends, and where the tile-part ends. */
	private long endHeader;
	private long end;

	public void setEndHeader(long value) {
		this.endHeader = value;
	}

	public void setEnd(long value) {
		this.end = value;
	}
}
