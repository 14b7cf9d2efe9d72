/*
 * Decodes 1-bit-per-pixel data into black and white pixels, starting at any bit offset in the
 * first byte. A table lists each byte's eight pixels, so every step copies a run of pixels instead
 * of testing bits one at a time.
 */
package app.pixel;

import app.array2.MathOps;
import app.codec.reader.BlockDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;

public class BitUnpacker implements BlockDecoder
{
	// For every byte value, its eight bits as black/white pixels, most significant bit first.
	private static int[][] BIT_TABLE;
	static
	{
		int[] colors =
		{ Color2.black(), Color2.white() };
		BIT_TABLE = new int[256][];
		for (int i = 0; i < BIT_TABLE.length; i++)
		{
			BIT_TABLE[i] = new int[8];
			for (int j = 0; j < 8; ++j)
			{
				int c = (i >> (7 - j)) & 1;
				BIT_TABLE[i][j] = colors[c];
			}
		}
	}

	@Override
	public void decode(int channel, int[] pixels, int destIndex, int length, byte[] data, int sourceIndex,
			int sourceBitOffset)
	{
		int pixelsPerByte = 8;
		while (length > 0)
		{
			// Worked example, offset 5 and length 10: the first pass copies bits 5 to 7 (3 pixels)
			// and moves to the next byte. The second pass copies 7 pixels from bit 0, and because
			// 7 is not a multiple of 8 the byte index stays where it is.
			int bitLen = MathOps.minInt(pixelsPerByte - sourceBitOffset, length);
			int bitByte = data[sourceIndex] & 0xff;
			int[] table = BIT_TABLE[bitByte];
			int nextSourceBitOffset = sourceBitOffset + bitLen;
			bitLen = nextSourceBitOffset - sourceBitOffset;
			System.arraycopy(table, sourceBitOffset, pixels, destIndex, bitLen);
			// Only the first byte can start at a nonzero bit.
			sourceBitOffset = 0;
			length -= bitLen;
			destIndex += bitLen;
			if (nextSourceBitOffset % pixelsPerByte == 0)
			{
				sourceIndex++;
			}
		}
	}
}
