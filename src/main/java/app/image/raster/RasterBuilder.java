/*
 * Packs an int array of pixel values into a byte raster wrapped in an Identifier, and derives row
 * sizes, channel masks and bit shifts, all inside the constructor. The type selects one of three
 * packers: a one-bit path, a path that copies one byte per entry, and a packer that writes each
 * pixel's bytes with padding at the end of every row. The masks come from PixelMasks and are
 * checked for contiguity after the raster is built. updateStride and computeStride read the
 * palette, which only setPalette assigns.
 */
package app.image.raster;

import app.arrays.Identifier;
import app.cache.key.CacheKey;
import app.graphics.bitmap.BitmapImage;
import app.graphics.bitmap.Rectangle2;

import java.util.Arrays;

public class RasterBuilder {

	/**
	 * Indexed by maxMaskC in the constructor, which only ever picks entry 0, 1 or 3, so the bit
	 * count is 8, 16 or 32.
	 */
	private static final int[] bitSizes = { 8, 16, 16, 32, 32, 64 };

	private int stride;
	private Identifier raster;
	private int width;
	private int height;
	private Rectangle2 palette;
	private int[] masks;
	private int type;
	private int[] shifts;
	private int rowUnits;
	private int rowBytes;

	/**
	 * Rounds width times bpp bits up to whole 32-bit words and returns the size in bytes; width 10
	 * at 24 bpp is 240 bits, which is 7 full words plus a partial one, so 32 bytes.
	 */
	public static int computeRowBytes(int width, int bpp) {
		int totalBits = width * bpp;
		return totalBits / 32 * 4 + (totalBits % 32 > 0 ? 4 : 0); // in bytes
	}

	/**
	 * Copies the low byte of rowLength entries per row, read densely, and skips the row's padding
	 * up to rowBytes after each row; a pixelData array shorter than height times rowLength throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static Identifier createIndexedRaster(int[] pixelData, int height, int rowBytes, int rowLength) {
		byte[] bytes = new byte[height * rowBytes];
		int offset = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < rowLength; x++) {
				int index = y * rowLength + x;
				bytes[offset++] = (byte) pixelData[index];
			}
			offset += rowBytes - rowLength;
		}
		return new Identifier(CacheKey.create(bytes));
	}

	private static Identifier createPackedRaster(int[] pixelData, int bpp, int width, int height, int rowBytes) {
		// Below 8 bpp the shift gives zero, so each row is treated as whole bytes: width 10 at 4
		// bpp becomes 5 bytes per row, and with rowBytes 8 that leaves 3 padding bytes.
		int bytesPerPixel = bpp >> 3;
		int rowPadding = rowBytes - width * bytesPerPixel;
		if (bytesPerPixel == 0) {
			bytesPerPixel = 1;
			width = (width * bpp) / 8;
			rowPadding = rowBytes - width;
		}

		byte[] bytes = new byte[height * rowBytes];
		int offset = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				for (int byteOffset = 0; byteOffset < bytesPerPixel; byteOffset++) {
					// pixelData is read densely at width entries per row, while the output skips
					// rowPadding after each row, so only the output carries padding.
					int index = y * width + x;
					bytes[offset++] = (byte) (pixelData[index] >> (byteOffset * 8));
				}
			}
			offset += rowPadding;
		}
		return new Identifier(CacheKey.create(bytes));
	}

	private static Identifier createPlanarRaster(int[] pixelData, int width, int height, int rowBytes) {
		byte[] bytes = new byte[height * rowBytes];
		// Bytes needed for one row at one bit per pixel; with width 20 this is 3, so after every 3
		// input entries the offset jumps a further 17 bytes when rowBytes is 20.
		int rowBits = width / 8 + (width % 8 == 0 ? 0 : 1);
		int offset = 0;
		for (int i = 0; i < pixelData.length; i++) {
			if (i > 0 && i % rowBits == 0) {
				offset += rowBytes - rowBits;
			}
			bytes[offset] = (byte) pixelData[i];
			offset++;
		}
		return new Identifier(CacheKey.create(bytes));
	}

	/**
	 * <p>
	 * Constructor for RasterBuilder.
	 * </p>
	 *
	 * @param width   a int
	 * @param height  a int
	 * @param type    a int
	 * @param bitmap  the pixel values
	 */
	public RasterBuilder(int width, int height, int type, int[] bitmap) {

		this.raster = null;
		this.width = width;
		this.height = height;
		this.type = type;

		// Copied because the loop below trims the masks in place.
		this.masks = PixelMasks.masksFor(type).clone();
		shifts = new int[masks.length];
		// The value BitmapImage.extractGreen returns for type is used here as bits per pixel.
		int bitsPerPixel = BitmapImage.extractGreen(type);
		int maxMaskC = 3;
		if (bitsPerPixel <= 8) {
			maxMaskC = 0;
		} else if (bitsPerPixel == 16) {
			maxMaskC = 1;
		}

		int bits = bitSizes[maxMaskC];
		rowUnits = (width + bits - 1) / bits;

		// Type 137224 always gets four bytes per pixel, with no rounding to words.
		rowBytes = type == 137224 ? width << 2 : computeRowBytes(width, BitmapImage.extractGreen(type));
		int bpp = BitmapImage.extractGreen(this.type);
		if (type == 196865) {
			// one bit per pixel: each row holds width bytes
			this.rowBytes = width;
			// updateStride returns ceil(width/8) times height, and copyOf truncates or zero-pads
			// bitmap to exactly that many entries before packing.
			raster = createPlanarRaster(Arrays.copyOf(bitmap, updateStride(width, height)), width, height, rowBytes);
		} else if (type == 197634) {
			raster = createIndexedRaster(bitmap, height, rowBytes, (width * bpp + 7) / 8);
		} else {
			raster = createPackedRaster(bitmap, bpp, width, height, rowBytes);
		}

		// Built in long arithmetic because an int shift by 32 wraps to a shift by 0; 32 bits gives
		// all ones, 16 gives 0xffff and 8 gives 0xff.
		final int mask = (int) ((1L << bits) - 1L);

		for (int i = 0; i < masks.length; i++) {
			masks[i] = masks[i] & mask;

			int x = masks[i];
			if (x != 0) {
				int shift = 0;

				// The shift is the index of the lowest set bit, and unsigned shifts let masks with
				// the top bit set still terminate; for 0x7e0, five zeros give shift 5, six ones
				// are consumed and x ends at zero, while 0x5 keeps a set bit after its first run
				// and is rejected.
				while ((x & 0x1) == 0) {
					x >>>= 1;
					shift++;
				}

				while ((x & 0x1) == 1) {
					x >>>= 1;
				}

				if (x != 0) {
					throw new IllegalArgumentException("Mask " + masks[i] + " must be contiguous");
				} else {
					this.shifts[i] = shift;
				}
			} else {
				// A mask trimmed to zero, such as a high channel mask at 8 bits per pixel, gets
				// shift 0.
				this.shifts[i] = 0;
			}
		}
	}

	/**
	 * <p>
	 * Computes the stride; for 1-bit images it is kept once computed.
	 * </p>
	 *
	 * @return a int
	 */
	public int updateStride(int width, int height) {

		// For type 196865 the first call stores ceil(width/8) times height and later calls return
		// that value unchanged; other types use the palette's width times height and ignore the
		// arguments, so setPalette must have run first.
		if (type == 196865) {
			stride = stride == 0 ? (int) Math.ceil(width / 8.0) * height : stride;
		} else {
			stride = palette.getWidth() * palette.getHeight();
		}
		return stride;
	}

	/**
	 * <p>
	 * Computes the stride from the size of the palette.
	 * </p>
	 *
	 * @return a int
	 */
	public int computeStride() {
		return updateStride(palette.getWidth(), palette.getHeight());
	}

	/**
	 * <p>
	 * Getter for the field <code>palette</code>.
	 * </p>
	 *
	 * @return a {@link app.graphics.bitmap.Rectangle2} object
	 */
	public Rectangle2 getPalette() {
		return palette;
	}

	/**
	 * <p>
	 * Getter for the field <code>type</code>.
	 * </p>
	 *
	 * @return a int
	 */
	public int getType() {
		return type;
	}

	/**
	 * <p>
	 * Getter for the field <code>rowBytes</code>.
	 * </p>
	 *
	 * @return a int
	 */
	public int getRowBytes() {
		return rowBytes;
	}

	/**
	 * <p>
	 * Setter for the field <code>palette</code>.
	 * </p>
	 *
	 * @param pal a {@link app.graphics.bitmap.Rectangle2} object
	 */
	public void setPalette(Rectangle2 pal) {
		palette = pal;
	}

	/**
	 * <p>
	 * Getter for the field <code>rowUnits</code>.
	 * </p>
	 *
	 * @return a int
	 */
	public int getRowUnits() {
		return rowUnits;
	}

	/**
	 * <p>
	 * Getter for the field <code>raster</code>.
	 * </p>
	 *
	 * @return a {@link app.arrays.Identifier}
	 *         object
	 */
	public Identifier getRaster() {
		return raster;
	}

}
