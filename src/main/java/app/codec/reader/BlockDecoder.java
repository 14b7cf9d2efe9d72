/*
 * Contract for decoding one row's pixels into a destination byte array.
 */
package app.codec.reader;

public interface BlockDecoder
{
	void decode(int rowIndex, int[] dataOffsets, int dataOffsetsIndex, int pixelCount, byte[] destination, int destOffset, int channelCount);
}
