/*
 * Holds a fixed set of PDF color space names with their component counts, created once in the
 * static block and handed out through the accessors. The constructor keeps only the name and the
 * count. fromBitmapType maps bitmap types 0, 1 and 2 to DeviceRGB, Indexed and DeviceGray and
 * throws InvalidOperationException for any other value.
 */
package pdf.writer;

import app.array2.StringUtils2;
import psd.error.InvalidOperationException;

final class ColorSpace2 {
	private static final ColorSpace2 DEVICE_GRAY;
	private static final ColorSpace2 DEVICE_RGB;
	private static final ColorSpace2 INDEXED;
	private static final ColorSpace2 PATTERN;
	private final String name;
	/**
	 * Gives the number of values per pixel: 1 for Indexed because each pixel is a single palette
	 * index, and 0 for Pattern.
	 */
	private final int componentCount;

	private ColorSpace2(String name, String abbreviation, int count) {
		this.name = name;
		this.componentCount = count;
	}

	static ColorSpace2 indexed() {
		return INDEXED;
	}

	static ColorSpace2 deviceGray() {
		return DEVICE_GRAY;
	}

	static ColorSpace2 deviceRgb() {
		return DEVICE_RGB;
	}

	static ColorSpace2 pattern() {
		return PATTERN;
	}

	static ColorSpace2 fromBitmapType(int type) {
		switch (type) {
		case 0:
			return DEVICE_RGB;
		case 1:
			return INDEXED;
		case 2:
			return DEVICE_GRAY;
		default:
			throw new InvalidOperationException("Unknown bitmap color space.");
		}
	}

	final String getName() {
		return this.name;
	}

	final int getComponentCount() {
		return this.componentCount;
	}

	static {
		DEVICE_GRAY = new ColorSpace2("DeviceGray", "G", 1);
		DEVICE_RGB = new ColorSpace2("DeviceRGB", "RGB", 3);
		new ColorSpace2("DeviceCMYK", "CMYK", 4);
		INDEXED = new ColorSpace2("Indexed", "I", 1);
		PATTERN = new ColorSpace2("Pattern", StringUtils2.Empty, 0);
	}
}
