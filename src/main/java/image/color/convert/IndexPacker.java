/*
 * Packs two-byte 555 pixels into palette indices of destBitsPerPixel bits, filling each
 * destination byte from its high bits down.
 */
package image.color.convert;

class IndexPacker extends BitPackedConverter {

	private byte bitBuffer;

	@Override
	protected final void unpackRow(byte[] src, int srcIdx, int width, int height, byte[] dst, int dstIdx, int dstLineSize, int bshift) {
		int byteValue = 0;
		ColorPacker.RgbTriple trgb = new ColorPacker.RgbTriple();
		for (int y = 0; y < height; y++) {
			int srcPos = srcIdx + y * sourceLineSize;
			int dstPos = dstIdx + y * dstLineSize;
			int bshift_ = bshift;
			for (int x = 0; x < width; x++) {
				int rgb555_srcPos = srcPos + bytesPerPixel * x;
				ColorPacker.expand555((src [rgb555_srcPos + 0] & 0xFF) | ((src [rgb555_srcPos + 1] & 0xFF) << 8), trgb);
				int argb = 0xFF000000 | (trgb.red << 16) | (trgb.green << 8) | (trgb.blue);
				int index = paletteLookup.getBreak(argb);
				// An index above bitMask is replaced with flags.
				if (index > bitMask) index = flags;

				bitBuffer = (byte)((bitBuffer & 0xFF) | (((index << bshift_) & 0xFF)));

				bshift_ -= destBitsPerPixel;
				// The byte is flushed when the next shift would go below zero or at the row's last
				// pixel. With 4 bits and bshift 4, two pixels fill one byte.
				if (bshift_ < 0 || (x + 1 == width)) {
					bshift_ = bitShift;
					byteValue = bitBuffer;
					dst [dstPos++] = (byte) byteValue;
					// Clearing the field after each flush leaves it empty at the start of every
					// row.
					bitBuffer = 0;
				}
			}
		}
	}
}
