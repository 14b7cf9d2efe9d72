/*
 * Fills a fixed-capacity byte array forward; getPosition is the number of bytes written, and
 * writing beyond capacity throws ArrayIndexOutOfBoundsException.
 */
package font.table;

final class FixedByteBuffer {

	public FixedByteBuffer(int capacity) {
		this.data = new byte[capacity];
	}

	public final int getPosition() {
		return this.position;
	}

	public final void writeByte(byte command) {
		this.data[this.position++] = command;
	}

	public final byte[] getData() {
		return this.data;
	}


	private int position;
	private byte[] data;
}
