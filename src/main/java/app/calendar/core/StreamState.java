/*
 * Holds one mutable set of long and int counters, positions and sizes that callers read and write
 * through paired accessors. No method computes or checks anything: each setter stores its argument
 * unchanged, and each getter returns the last stored value, or 0 if the field was never set.
 * Nothing is synchronized, so an instance shared across threads needs outside locking. Any
 * ordering between fields, such as lowerBound not exceeding upperBound, is kept by callers only.
 */
package app.calendar.core;

public class StreamState {

	/**
	 * Every field starts at 0, so a fresh instance reports zero sizes and positions until the
	 * matching setters run.
	 */
	private long unpackSize;
	/**
	 * mode, depth, bufferLen, posBits, matchLen and rowCount are int, so callers holding long
	 * values must narrow them before calling the setters; all other fields are long.
	 */
	private int mode;
	private long totalBytes;
	private long startPos;
	private long altPos;
	private long markPos;
	private long windowPos;
	private long writePos;
	private long packedPos;
	private int depth;
	private long fileSize;
	private long lowerBound;
	private long upperBound;
	private long lowBits;
	private long seekPos;
	private long endPos;
	private long headerSize;
	private int bufferLen;
	private long rate;
	private int posBits;
	private long readPos;
	private long bitCount;
	private long frameSize;
	private long crcValue;
	private long checkpoint;
	private long limit;
	private long inSize;
	private long outSize;
	private long sessionId;
	private long dictSize;
	private int matchLen;
	private int rowCount;
	private long tailSize;
	private long flags;
	private long blockSize;

	/**
	 * Accepts any value, including negatives; nothing here ties unpackSize to inSize, outSize or
	 * totalBytes.
	 */
	public void setUnpackSize(long unpackSize) {
		this.unpackSize = unpackSize;
	}

	public void setInSize(long inSize) {
		this.inSize = inSize;
	}

	public long getInSize() {
		return inSize;
	}

	public void setPackedPos(long packedPos) {
		this.packedPos = packedPos;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public long getStartPos() {
		return startPos;
	}

	/**
	 * lowerBound and upperBound are set independently, so an instance can hold a lowerBound
	 * greater than upperBound; readers that rely on their order must check it.
	 */
	public void setLowerBound(long lowerBound) {
		this.lowerBound = lowerBound;
	}

	public long getPackedPos() {
		return packedPos;
	}

	public void setAltPos(long altPos) {
		this.altPos = altPos;
	}

	public long getCrcValue() {
		return crcValue;
	}

	public void setPosBits(int posBits) {
		this.posBits = posBits;
	}

	/**
	 * readPos, writePos, seekPos and the other position fields are separate values; moving one
	 * never moves another.
	 */
	public void setReadPos(long readPos) {
		this.readPos = readPos;
	}

	public void setBitCount(long bitCount) {
		this.bitCount = bitCount;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}

	public int getMode() {
		return mode;
	}

	public void setCheckpoint(long checkpoint) {
		this.checkpoint = checkpoint;
	}

	public void setMarkPos(long markPos) {
		this.markPos = markPos;
	}

	public long getReadPos() {
		return readPos;
	}

	/**
	 * bufferLen is stored as given; no array is allocated or resized from it here.
	 */
	public void setBufferLen(int bufferLen) {
		this.bufferLen = bufferLen;
	}

	public long getLowerBound() {
		return lowerBound;
	}

	public long getFrameSize() {
		return frameSize;
	}

	public void setSeekPos(long seekPos) {
		this.seekPos = seekPos;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public long getBitCount() {
		return bitCount;
	}

	public long getSeekPos() {
		return seekPos;
	}

	public void setDictSize(long dictSize) {
		this.dictSize = dictSize;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public void setOutSize(long outSize) {
		this.outSize = outSize;
	}

	public void setLimit(long limit) {
		this.limit = limit;
	}

	public void setEndPos(long endPos) {
		this.endPos = endPos;
	}

	public void setUpperBound(long upperBound) {
		this.upperBound = upperBound;
	}

	public long getHeaderSize() {
		return headerSize;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setWindowPos(long windowPos) {
		this.windowPos = windowPos;
	}

	public long getCheckpoint() {
		return checkpoint;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public void setLowBits(long lowBits) {
		this.lowBits = lowBits;
	}

	public void setWritePos(long writePos) {
		this.writePos = writePos;
	}

	public long getLowBits() {
		return lowBits;
	}

	public void setMatchLen(int matchLen) {
		this.matchLen = matchLen;
	}

	public long getUnpackSize() {
		return unpackSize;
	}

	public long getMarkPos() {
		return markPos;
	}

	public long getBlockSize() {
		return blockSize;
	}

	public void setHeaderSize(long headerSize) {
		this.headerSize = headerSize;
	}

	public long getTailSize() {
		return tailSize;
	}

	public long getSessionId() {
		return sessionId;
	}

	public void setBlockSize(long blockSize) {
		this.blockSize = blockSize;
	}

	public int getBufferLen() {
		return bufferLen;
	}

	public long getOutSize() {
		return outSize;
	}

	public void setTailSize(long tailSize) {
		this.tailSize = tailSize;
	}

	public void setRate(long rate) {
		this.rate = rate;
	}

	/**
	 * The stored value is only what the caller last passed in; this class computes no checksum
	 * over any data.
	 */
	public void setCrcValue(long crcValue) {
		this.crcValue = crcValue;
	}

	public long getEndPos() {
		return endPos;
	}

	public long getFlags() {
		return flags;
	}

	/**
	 * flags is stored as a whole long, so callers combine or test bits themselves before setting
	 * or after getting.
	 */
	public void setFlags(long flags) {
		this.flags = flags;
	}

	public long getWindowPos() {
		return windowPos;
	}

	public long getLimit() {
		return limit;
	}

	public long getRate() {
		return rate;
	}

	public int getPosBits() {
		return posBits;
	}

	public long getWritePos() {
		return writePos;
	}

	public int getDepth() {
		return depth;
	}

	/**
	 * mode is a plain int with no range check, so any value is kept.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setFrameSize(long frameSize) {
		this.frameSize = frameSize;
	}

	public long getDictSize() {
		return dictSize;
	}

	public void setStartPos(long startPos) {
		this.startPos = startPos;
	}

	public long getAltPos() {
		return altPos;
	}

	public long getUpperBound() {
		return upperBound;
	}

}
