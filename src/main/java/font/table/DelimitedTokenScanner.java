/*
 * Scans for a token that opens with "RD" or "-|" and closes at "NP", "|" or "noaccess put"
 * followed by a line break, with setEndBeforeMatch(true). Every byte the base parser advances over
 * is run through a Type1Cipher and written to dataBuffer. When a match completes, the buffered
 * bytes past the source's offset size are copied out for getBytes. The required call order is:
 * reset (new cipher, buffer cleared), setLimit, restoreStackedValue (which allocates the buffer),
 * then advanceCounter calls, then notifyListener. setDepth/getDepth only store and return depth.
 */
package font.table;

import app.arrays.SystemArray;
import app.arrays.encoding.CodePage;

class DelimitedTokenScanner extends Parser implements Cursor2 {
    private byte[] bytes;
	
	private FixedByteBuffer dataBuffer;
	private Type1Cipher cipher;
	
	private int depth;
	private int limit;
	
    public DelimitedTokenScanner(final TableOptions data, final Parser parent) {
		super(data, parent);
		this.setEndBeforeMatch(true);
        this.patterns = new byte[][]{ CodePage.getInstance().getBytes("RD "), CodePage.getInstance().getBytes("-| "), CodePage.getInstance().getBytes("RD"), CodePage.getInstance().getBytes("-|") };
        this.endPatterns = new byte[][]{ CodePage.getInstance().getBytes(" NP\n"), CodePage.getInstance().getBytes(" NP\r"), CodePage.getInstance().getBytes(" |\n"), CodePage.getInstance().getBytes(" |\r"), CodePage.getInstance().getBytes("NP\n"), CodePage.getInstance().getBytes("NP\r"), CodePage.getInstance().getBytes("|\n"), CodePage.getInstance().getBytes("|\r"), CodePage.getInstance().getBytes(" noaccess put"), CodePage.getInstance().getBytes("noaccess put") };
    }
	
	@Override
	public final void setDepth(final int n) {
		this.depth = n;
	}
	
	@Override
	protected final void advanceCounter(final int n) {
		// The cipher sees each byte in the order the parser advances, so dataBuffer holds
		// transformed bytes while the base class still works on the raw index n.
		final byte b = this.cipher.encrypt(this.data[n]);
		this.dataBuffer.writeByte(b);
		super.advanceCounter(n);
	}
	
	@Override
	public final int getDepth() {
		return this.depth;
	}
	
	@Override
	public final void setLimit(final int n) {
		this.limit = n;
	}
	
	@Override
	public final void reset() {
		this.bytes = null;
		this.dataBuffer = null;
		// Each reset swaps in a newly constructed cipher (argument 1), so every token is processed
		// from a fresh cipher object.
		this.cipher = new Type1Cipher(1);
		super.reset();
	}
	
	@Override
	protected final void restoreStackedValue() {
		super.restoreStackedValue();
		// The buffer capacity is the value last passed to setLimit, so setLimit must run before
		// this point. dataBuffer stays null after reset until this line runs.
		this.dataBuffer = new FixedByteBuffer(this.getLimit());
	}
	
	@Override
	public final int getLimit() {
		return this.limit;
	}
	
	@Override
	protected final void notifyListener() {
		// The first getOffsetSize() buffered bytes are dropped. For example, 10 bytes written with
		// an offset size of 4 give a 6-byte array taken from buffer positions 4 to 9. If fewer
		// bytes were written than the offset size, the length is negative and the array allocation
		// throws.
		this.bytes = new byte[this.dataBuffer.getPosition() - this.getContext().getOffsetSize()];
		SystemArray.copy(SystemArray.wrapVector(this.dataBuffer.getData()), this.getContext().getOffsetSize(), SystemArray.wrapVector(this.bytes), 0, this.dataBuffer.getPosition() - this.getContext().getOffsetSize());
		super.notifyListener();
	}
	
	/**
	 * Returns null from reset until notifyListener next runs.
	 */
	public final byte[] getBytes() {
		return this.bytes;
	}
}
