/*
 * Contract for a resettable codec that works on byte arrays and reports int counts.
 */
package app.io.buffer;

public interface BufferCodec {

	void apply(byte[] source, int offset, int sourceEnd, int targetEnd);

	byte[] transform(byte[] target, int[] values);

	void reset();

	int[] getCounts();

}
