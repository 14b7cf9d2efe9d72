/*
 * Splits a MicroType Express container into its three compressed blocks. The container starts
 * with a block count byte, a 24-bit copy limit and the 24-bit offsets of the second and third
 * blocks, all big-endian; the first block follows this 10-byte header. The first block holds the
 * font tables, the second the push-data stream and the third the instruction (code) stream.
 */
package font.table;

import java.util.Arrays;

final class MicroTypeBlocks
{
	final byte[] headerBlock;
	final byte[] dataBlock;
	final byte[] codeBlock;

	MicroTypeBlocks(byte[] data)
	{
		if (data == null || data.length < 10)
		{
			throw new FontParseException5("MicroType data is truncated");
		}
		int secondOffset = readUInt24(data, 4);
		int thirdOffset = readUInt24(data, 7);
		if (secondOffset < 10 || thirdOffset < secondOffset || thirdOffset > data.length)
		{
			throw new FontParseException5("Invalid block offsets in MicroType data");
		}
		this.headerBlock = Arrays.copyOfRange(data, 10, secondOffset);
		this.dataBlock = Arrays.copyOfRange(data, secondOffset, thirdOffset);
		this.codeBlock = Arrays.copyOfRange(data, thirdOffset, data.length);
	}

	private static int readUInt24(byte[] data, int offset)
	{
		return ((data[offset] & 0xFF) << 16) | ((data[offset + 1] & 0xFF) << 8) | (data[offset + 2] & 0xFF);
	}
}
