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
}
