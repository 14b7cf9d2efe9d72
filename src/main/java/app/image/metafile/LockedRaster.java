/*
 * Describes a locked pixel region by width, height, stride and bits per pixel, over a byte buffer
 * wrapped in a TimeSpan. Static helpers compute row byte counts.
 */
package app.image.metafile;

import app.array2.TimeSpan;
import app.canvas.AbstractImageWriter;
import buffer.view.BufferSlice;

public final class LockedRaster {
	private int height;
	private int width;
	private int stride;
	private int bitsPerPixel;
	private int lockedOffset;
	private TimeSpan pixels;

	public LockedRaster(int width, int height, int bitsPerPixel, int stride, int lockedOffset, byte[] pixels) {
		this.height = height;
		this.width = width;
		this.stride = stride;
		this.bitsPerPixel = bitsPerPixel;
		this.lockedOffset = lockedOffset;
		this.pixels = new TimeSpan(BufferSlice.wrap(pixels));
	}


	// bytes left in a row of bpl bytes after the first i pixels
	public static int rowPadding(int i, int BPP, int bpl) {
		// For sub-byte depths a partly used byte counts as used. For example, BPP 4, i 3 and bpl
		// 10 give two pixels per byte, one whole byte plus a remainder, so 10 - 2 = 8. BPP 24, i 3
		// and bpl 12 give 12 - 9 = 3.
		if (BPP < 8) {
			int pixelsPerByte = (8 / BPP);
			int wholeBytes = i / pixelsPerByte;
			int remainder = i % pixelsPerByte;
			return bpl - (wholeBytes + (remainder == 0 ? 0 : 1));
		}
		else {
			BPP = (BPP >> 3); // bytes per pixel
			return bpl - i * BPP;
		}
	}

	// row length in bytes, padded to a multiple of four
	public static int paddedRowBytes(int width, int BPP) {
		int bits = width * BPP;
		int rem = bits % 32;
		// For example, width 5 at 24 bpp is 120 bits: three whole 32-bit words give 12 bytes, and
		// the 24 leftover bits add 4, giving 16.
		return ((bits / 32 << 2) + (rem > 0 ? 4 : 0));
	}

	public final int getHeight() { return this.height; }

	public final void setPixels(TimeSpan pixels) { this.pixels = pixels; }

	public final void readPixels(int x, int y, int[] dst) {
		if (x < 0 || x > width - 1 || y < 0 || y > height - 1) {
			throw new ArrayIndexOutOfBoundsException("x or y out of locked area");
		}
		// At depths below 8 this is 0, and the method returns without writing to dst.
		int bpp = AbstractImageWriter.getBitsPerPixel(this.bitsPerPixel) >> 3;
		if (bpp == 0) {
			return;
		}
		int bpl = this.stride;
		byte[] src = (byte[])pixels.getValue().getData();
		// Pixels are located by x times bytes per pixel plus y times stride. Bytes are stored into
		// dst as signed values.
		int offset = (x * bpp) + (y * bpl);
		for (int i = 0; i < bpp; ++i) {
			dst[i] = src[offset++];
		}
	}

    public final int getBitsPerPixel() { return this.bitsPerPixel; }

    public final TimeSpan getPixels() { return pixels; }

    public final int getWidth() { return this.width; }

    public final void copyTo(LockedRaster lockedRaster) {
		lockedRaster.height = this.height;
		lockedRaster.width = this.width;
		lockedRaster.bitsPerPixel = this.bitsPerPixel;
		lockedRaster.lockedOffset = this.lockedOffset;
		lockedRaster.stride = this.stride;
		// The target gets a new TimeSpan around this raster's pixel value rather than this
		// raster's TimeSpan object.
		lockedRaster.pixels = new TimeSpan(this.getPixels().getValue());
	}

    public final int getStride() { return stride; }
}
