/*
 * Swaps the first and third bytes of each three-byte pixel. convertRows reads interleaved rows,
 * and gatherTableRows reads three separate planes.
 */
package image.color.convert;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public class BgrReorderConverter extends ColorConverter {
	@Override
	protected final void convertRows(byte[] input, int srcBase, int srcStride,
			int pixelsPerRow, int rowCount, byte[] output, int dstBase,
			int dstStride) {
		int bytesPerLine = sourceLineSize;
		for (int row = 0; row < rowCount; row++) {
			int srcPos = bytesPerLine * row + srcBase;
			int dstPos = row * dstStride + dstBase;
			for (int x = 0; x < pixelsPerRow; x++) {
				byte bGray = input[srcPos++];
				byte gGray = input[srcPos++];
				byte rGray = input[srcPos++];
				output[dstPos++] = rGray;
				output[dstPos++] = gGray;
				output[dstPos++] = bGray;
			}
		}
	}

	@Override
	protected final void gatherTableRows(Rect2 region, byte[][] planes,
			int startOffset, int sourceWidth, int sourceHeight, int rows, byte[] data,
			int dstBase, int dstStride, int srcStride) {
		int start = region.getLeft();
		int end = region.getRight();
		// Each row reads the planes at startOffset plus x, for x from the region's left edge up to
		// its right edge, then advances startOffset by srcStride and dstBase by dstStride.
		for (int y = 0; y < rows; y++) {
			int dstPos = dstBase;
			for (int x = start; x < end; x++) {
				int idx = startOffset + x;
				// Plane 2 is written first, so planar input comes out in the same reversed order
				// that convertRows produces.
				data[dstPos++] = planes[2][idx];
				data[dstPos++] = planes[1][idx];
				data[dstPos++] = planes[0][idx];
			}
			startOffset += srcStride;
			dstBase += dstStride;
		}
	}
}
