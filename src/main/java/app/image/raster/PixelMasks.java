/*
 * Maps a pixel format code to channel bit masks, giving four masks, three masks or a single mask
 * depending on the code. Codes not listed get the same four masks that several listed codes
 * return. RasterBuilder copies the result and trims each mask to the pixel width before deriving
 * shifts from it.
 */
package app.image.raster;

public class PixelMasks {

	/**
	 * Retrieves the bit masks for a given pixel format.
	 *
	 * @param pixelFormat The pixel format identifier.
	 * @return An integer array representing the channel masks.
	 */
	public static int[] masksFor(int pixelFormat) {
		// Every branch allocates a new array, so a caller that edits the result never changes what
		// later calls return.
		switch (pixelFormat) {
			case 135173:
				return new int[]{
						0x7c00, 0x3e0, 0x1f
				};
			case 135174:
				return new int[]{
						0xf800, 0x7e0, 0x1f
				};
			case 137224:
				return new int[]{
						0xff0000, 0xff00, 0xff
				};
			case 139273:
				return new int[]{
						0xff0000, 0xff00, 0xff, 0xff000000
				};
			case 196865:
				return new int[]{
						0x1
				};
			case 197634:
				return new int[]{
						0xf
				};
			case 198659:
				return new int[]{
						0xff
				};
			case 397319:
				return new int[]{
						0x7c00, 0x3e0, 0x1f, 0x8000
				};
			case 925707:
				return new int[]{
						0xff0000, 0xff00, 0xff, 0xff000000
				};
			case 1052676:
				return new int[]{
						0xffff
				};
			case 2498570:
				return new int[]{
						0xff0000, 0xff00, 0xff, 0xff000000
				};
			default:
				return new int[]{
						0xff0000, 0xff00, 0xff, 0xff000000
				};
		}
	}

}
