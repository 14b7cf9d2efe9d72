/*
 * Parser that captures a procedure body between a start marker such as "RD" or "-|" and an end
 * marker such as "ND", "|-" or "noaccess def". After restoreStackedValue opens a buffer sized by
 * the limit, each consumed byte passes through a Type1Cipher into that buffer until the limit is
 * reached. notifyListener then copies the buffer, minus the context's leading offset bytes, into
 * the output array. reset drops both arrays and starts a fresh cipher, so one instance can read
 * several procedures.
 */
package font.table;

import app.arrays.StringHelper;
import app.arrays.SystemArray;
import app.arrays.encoding.CodePage;

class ProcedureReader extends Parser implements Cursor2 {
	public ProcedureReader(TableOptions context, Parser parent) {
		super(context, parent);
		setEnabled(true);
		patterns = new byte[][] { CodePage.getDefault().getBytes("RD "),
				CodePage.getDefault().getBytes("-| "), CodePage.getDefault().getBytes("RD"),
				CodePage.getDefault().getBytes("-|") };
		endPatterns = new byte[][] { CodePage.getDefault().getBytes(" ND\r"),
				CodePage.getDefault().getBytes(" ND\n"),
				CodePage.getDefault().getBytes(" |-\r"),
				CodePage.getDefault().getBytes(" |-\n"),
				CodePage.getDefault().getBytes("ND\r"),
				CodePage.getDefault().getBytes("ND\n"),
				CodePage.getDefault().getBytes("|-\r"),
				CodePage.getDefault().getBytes("|-\n"),
				CodePage.getDefault().getBytes(" noaccess def"),
				CodePage.getDefault().getBytes("noaccess def") };
	}

	private int currentOffset;

	@Override
	public final void setDepth(int value) {
		currentOffset = value;
	}

	private byte[] output;

	@Override
	protected final void advanceCounter(int byteCode) {
		int limit = this.getLimit();
		// once the limit is passed recording stops; only a space may follow
		if (byteCode - this.position + 1 > limit) {
			this.recording = false;
			if (this.data[byteCode] != 32)
				throw new WrappedFontException(StringHelper.formatMessage(
						"Procedure parsing error: byte limit is exceeded at position {0}",
						byteCode));
		}
		if (this.recording) {
			byte encoded = this.decoder.encrypt(this.data[byteCode]);
			this.buffer.writeByte(encoded);
		}
		super.advanceCounter(byteCode);
	}

	private boolean recording;
	private FixedByteBuffer buffer;
	private Type1Cipher decoder;
	private int limit;

	@Override
	public final int getDepth() {
		return this.currentOffset;
	}

	@Override
	public final void setLimit(int value) {
		this.limit = value;
	}

	@Override
	public final void reset() {
		this.output = null;
		this.buffer = null;

		this.decoder = new Type1Cipher(1);
		super.reset();
	}

	@Override
	protected final void restoreStackedValue() {
		super.restoreStackedValue();
		// The buffer exists only from here on, so advanceCounter and notifyListener depend on this
		// call having run since the last reset.
		this.buffer = new FixedByteBuffer(this.getLimit());
		this.recording = true;
	}

	@Override
	public final int getLimit() {
		return limit;
	}

	@Override
	protected final void notifyListener() {
		// With 20 buffered bytes and an offset size of 4, the output gets the last 16.
		this.output = new byte[this.buffer.getPosition() - this.getContext().getOffsetSize()];
		SystemArray.copy(SystemArray.wrapVector(this.buffer.getData()), this
				.getContext().getOffsetSize(), SystemArray.wrapVector(this.output), 0,
				this.buffer.getPosition()
						- this.getContext().getOffsetSize());
		super.notifyListener();
	}

	public final byte[] getOutput() {
		return this.output;
	}
}
