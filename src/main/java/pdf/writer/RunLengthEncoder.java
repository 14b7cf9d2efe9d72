/*
 * Encodes bytes in the PDF run-length format. Repeated bytes become runs, and other bytes gather
 * into literal blocks of at most 128; each block is written as a length byte followed by its data.
 */
package pdf.writer;

import app.file.ByteStream;
import psd.error.InvalidOperationException;

final class RunLengthEncoder extends ReadOnlyStream {

	RunLengthEncoder(ByteStream baseStream) {
		super(baseStream);
	}

	private void flushLiteral(byte[] data, int length) {
		// A literal header holds the count minus one, so 128 bytes give 127.
		delegate.writeByte((byte) (length - 1));
		delegate.write(data, 0, length);
	}

	private void writeRun(int value, int length) {
		// A run header holds 257 minus the count, so a run of 5 gives 252, followed by the byte
		// once.
		delegate.writeByte((byte) (257 - length));
		delegate.writeByte((byte) value);
	}

	@Override
	public final void write(byte[] buffer, int offset, int count) {
		byte[] literal = new byte[128];
		// State 0 is the start or just after a full run, 1 a single pending byte, 2 a literal in
		// progress and 3 a run in progress. last is read only when state is not 0, which never
		// holds at the first byte.
		int state = 0;
		int length = 0;
		int value = 0;
		int last = 0;
		for (int i=0; i<count; i++) {
			int pos=offset+i;
			value = buffer[pos] & 0xff;
			if (state != 0)
				last = buffer[pos - 1] & 0xff;
			switch (state) {
				case 0:
					break;
				case 1:
					if (value != last) {
						literal[0] = (byte) last;
						state = 2;
						length = 1;
						continue;
					}
					state = 3;
					length = 2;
					continue;
				case 2:
					if (value == last) {
						this.flushLiteral(literal, length);
						state = 3;
						length = 2;
						continue;
					}
					literal[length] = (byte) last;
					if (++length != 128)
						continue;
					this.flushLiteral(literal, length);
					break;
				case 3:
					if (value == last) {
						// A run that reaches 128 includes the current byte, so the next byte
						// starts fresh from state 0.
						if (++length == 128) {
							this.writeRun(value, length);
							state = 0;
						}
						continue;
					}
					this.writeRun(last, length);
					break;
				default:
					throw new InvalidOperationException("Unknown RLE state.");
			}
			// the current byte starts a new sequence
			length = 0;
			state = 1;
		}
		switch (state) {
			case 0:
				break;
			case 1:
			case 2:
				// The final byte was never stored, so it is appended before flushing.
				literal[length] = (byte) value;
				this.flushLiteral(literal, length + 1);
				break;
			case 3:
				this.writeRun(value, length);
				break;
			default:
				throw new InvalidOperationException("Unknown RLE state.");
		}
		delegate.writeByte((byte) 128);
	}
}
