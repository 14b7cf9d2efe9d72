/*
 * Converts four-byte pixels, skipping the fourth byte, into three output bytes. Each output byte
 * sums three table entries and shifts right by 16, so table values carry 16 fractional bits.
 */
package image.color.convert;

class TableColorConverter extends LookupBasedConverter {
	@Override
	protected final void convertRows(byte[] input, int srcBase, int srcStride,
			int pixelsPerRow, int rowCount, byte[] output, int dstBase,
			int dstStride) {
		for (int row = 0; row < rowCount; row++) {
			int srcPos = srcBase + sourceLineSize * row;
			int dstPos = row * dstStride + dstBase;
			for (int x = 0; x < pixelsPerRow; x++) {
				byte rByte = input[srcPos++];
				byte gByte = input[srcPos++];
				byte bByte = input[srcPos++];
				srcPos++;

				int dstIdx = dstPos++;
				int[] tbl = lookup;
				int bVal = bByte & 255;
				int gVal = gByte & 255;
				int rVal = rByte & 255;

				// The three outputs use table offsets 0/256/512, 768/1024/1280 and 1280/1536/1792,
				// indexed by the third, second and first source bytes.
				output[dstIdx] = (byte) ((tbl[bVal] + tbl[gVal + 256] + tbl[rVal
						+ 512]) >> 16);
				output[dstPos++] = (byte) ((tbl[bVal + 768]
						+ tbl[gVal + 1024] + tbl[rVal + 1280]) >> 16);
				output[dstPos++] = (byte) ((tbl[bVal + 1280]
						+ tbl[gVal + 1536] + tbl[rVal + 1792]) >> 16);
			}
		}
	}
}
