/*
 * Provides four shared image format instances, each created on first request under a single lock
 * and returned unchanged afterwards. Each instance pairs a display name with a GuidFormatter
 * built from a string. Equality and hashing use only that GuidFormatter, and toString shows the
 * name, or the GuidFormatter text when the name is null.
 */
package app.image.raster;

import app.array2.GuidFormatter;

public final class ImageFormat {
	/**
	 * Lock object shared by all four factory methods, so each format is constructed at most once
	 * even under concurrent calls; it is not itself a format.
	 */
	private static Object BMP = new Object();

	private static ImageFormat JPEG;

	private static ImageFormat BMP_FORMAT;

	private static ImageFormat PNG;

	private static ImageFormat MEMORY_BMP;

	private GuidFormatter guid;

	private String name;

	/**
	 * <p>
	 * Constructor for ImageFormat.
	 * </p>
	 *
	 * @param s1 a {@link java.lang.String} object
	 * @param g  a {@link java.lang.String} object
	 */
	private ImageFormat(String s1, String g) {
		this.guid = new GuidFormatter();
		this.name = s1;
		this.guid = new GuidFormatter(g);
	}

	/**
	 * <p>
	 * <code>Jpeg.</code>
	 * </p>
	 *
	 * @return a {@link app.image.raster.ImageFormat}
	 *         object
	 */
	public static ImageFormat jpeg() {
		// The check and the assignment both happen inside the lock, so every caller receives the
		// same JPEG instance.
		synchronized (BMP) {
			if (JPEG == null) {
				JPEG = new ImageFormat("Jpeg", "b96b3cae-0728-11d3-9d7b-0000f81ef32e");
			}
			return JPEG;
		}
	}

	/**
	 * <p>
	 * <code>BMP.</code>
	 * </p>
	 *
	 * @return a {@link app.image.raster.ImageFormat}
	 *         object
	 */
	public static ImageFormat bmp() {
		synchronized (BMP) {
			if (BMP_FORMAT == null)
				BMP_FORMAT = new ImageFormat("Bmp", "b96b3cab-0728-11d3-9d7b-0000f81ef32e");
			return BMP_FORMAT;
		}
	}

	/**
	 * <p>
	 * <code>PNG.</code>
	 * </p>
	 *
	 * @return a {@link app.image.raster.ImageFormat}
	 *         object
	 */
	public static ImageFormat png() {
		synchronized (BMP) {
			if (PNG == null)
				PNG = new ImageFormat("Png", "b96b3caf-0728-11d3-9d7b-0000f81ef32e");
			return PNG;
		}
	}
	
	/**
	 * <p>
	 * <code>MEMORY_BMP.</code>
	 * </p>
	 *
	 * @return a {@link app.image.raster.ImageFormat}
	 *         object
	 */
	public static ImageFormat memoryBmp() {
		synchronized (BMP) {
			if (MEMORY_BMP == null)
				MEMORY_BMP = new ImageFormat("MemoryBMP", "b96b3caa-0728-11d3-9d7b-0000f81ef32e");
			return MEMORY_BMP;
		}
	}

	/**
	 * <p>
	 * Getter for the field <code>guid</code>.
	 * </p>
	 *
	 * @return a {@link app.array2.GuidFormatter} object
	 */
	public final GuidFormatter getGuid() {
		return guid;
	}

	/**
	 * <p>
	 * <code>equals.</code>
	 * </p>
	 *
	 * @param obj a {@link java.lang.Object} object
	 * @return a boolean
	 */
	@Override
	public final boolean equals(Object obj) {
		// Only ImageFormat arguments get past the cast, so null or any other type gives false, and
		// names are never compared.
		ImageFormat s1 = null;
		if (obj instanceof ImageFormat) {
			s1 = (ImageFormat) obj;
		}
		return s1 != null && s1.getGuid().equals(guid);
	}

	/**
	 * {@inheritDoc}
	 *
	 * <p>
	 * <code>hashCode.</code>
	 * </p>
	 *
	 * @return a int
	 */
	@Override
	public final int hashCode() {
		// Consistent with equals, since both depend only on guid.
		return guid.hashCode();
	}

	/**
	 * <p>
	 * <code>toString.</code>
	 * </p>
	 *
	 * @return a {@link java.lang.String} object
	 */
	@Override
	public final String toString() {
		return (name != null) ? name : ("[ImageFormat: " + guid.toString() + "]");
	}
}
