/*
 * Concrete action record with eight int fields on top of the inherited size, planes and bit
 * count, written out in one fixed order by write. Getters and setters touch one field each.
 */
package app.color;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class ExtendedRecord extends AbstractAction {

	private int yPelsPerMeter;

	private int colorsUsed;

	private int colorsImportant;

	private int imageSize;

	private int width;

	private int height;

	private int compression;

	private int xPelsPerMeter;

	/**
	 * Setter for the colorsUsed
	 */
	public final void setColorsUsed(int val) {
		colorsUsed = val;
	}

	/**
	 * Setter for the xPelsPerMeter
	 */
	public final void setXPelsPerMeter(int val) {
		xPelsPerMeter = val;
	}

	/**
	 * Getter for the width
	 */
	public final int getWidth() {
		return width;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void write(BinaryWriter out) {

		// Emits nine ints and two shorts in this order: size, width, height, planes, bit count,
		// compression, imageSize, xPelsPerMeter, yPelsPerMeter, colorsUsed, colorsImportant. The
		// order differs from declaration order, so moving a line changes the written layout, and
		// size is written as stored rather than computed from the fields.
		out.writeInt(this.getSize());
		out.writeInt(width);

		out.writeInt(height);
		out.writeShort(this.getPlanes());

		out.writeShort(this.getBitCount());

		out.writeInt(compression);
		out.writeInt(imageSize);

		out.writeInt(xPelsPerMeter);
		out.writeInt(yPelsPerMeter);

		out.writeInt(colorsUsed);
		out.writeInt(colorsImportant);

	}

	/**
	 * Getter for the imageSize
	 */
	public final int getImageSize() {
		return imageSize;
	}

	/**
	 * Getter for the xPelsPerMeter
	 */
	public final int getXPelsPerMeter() {
		return xPelsPerMeter;
	}

	/**
	 * Getter for the compression
	 */
	public final int getCompression() {
		return compression;
	}

	/**
	 * Setter for the width
	 */
	public final void setWidth(int val) {
		width = val;
	}

	/**
	 * Getter for the colorsImportant
	 */
	public final int getColorsImportant() {
		return colorsImportant;
	}

	/**
	 * Setter for the imageSize
	 */
	public final void setImageSize(int val) {
		imageSize = val;
	}

	/**
	 * Getter for the height
	 */
	public final int getHeight() {
		return height;
	}

	/**
	 * Getter for the colorsUsed
	 */
	public final int getColorsUsed() {
		return colorsUsed;
	}

	/**
	 * Setter for the colorsImportant
	 */
	public final void setColorsImportant(int val) {
		colorsImportant = val;
	}

	/**
	 * Getter for the yPelsPerMeter
	 */
	public final int getYPelsPerMeter() {
		return yPelsPerMeter;
	}

	/**
	 * Setter for the yPelsPerMeter
	 */
	public final void setYPelsPerMeter(int val) {
		yPelsPerMeter = val;
	}

	/**
	 * Setter for the compression
	 */
	public final void setCompression(int val) {
		compression = val;
	}

	/**
	 * Setter for the height
	 */
	public final void setHeight(int val) {
		height = val;
	}

}
