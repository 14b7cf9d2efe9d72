/*
 * Contract for bit-level reading and writing with positioning, skipping, and bulk copy or fill
 * operations that report errors through an int array.
 */
package app.io.buffer;

public interface BitStream {

	void skip(int b);

	boolean hasMore();

	int readBits();

	void writeBits(int value, int numBits);

	void copyTo(byte[] buffer, int bufferOffset, Object bitBuffer, int bufferSize,

			int[] error);

	void seek(int headerSize);

	int position();

	void fill(Object bitBuffer, int colors, int[] error);

}
