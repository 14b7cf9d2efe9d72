package app.graphics.shapes;

import app.anim.IntList;
import drawing.paint.Matrix;

/**
 * Draw style definition.
 */
public final class ShapeStyle extends ShapeRecordBase
{	/**
	 * Initializes a new instance of the <see cref="ShapeStyle"/> class.
	 * @param parent The parent.
	 */
	public ShapeStyle(Entity parent)
	{	super(parent);
	}

	/**
	 * Style flags.
	 */
	private short styleFlags;

	/**
	 * Sets the style flags.
	 * @param value The value.
	 */
	public void setStyleFlags(short value)
	{	styleFlags = value;
	}

	/**
	 * Gets the style flags.
	 * @return The style flags.
	 */
	public short getStyleFlags()
	{	return styleFlags;
	}

	/**
	 * Line width.
	 */
	private short lineWidth;

	/**
	 * Sets the width of the line.
	 * @param value The width of the line.
	 */
	public void setLineWidth(short value)
	{	lineWidth = value;
	}

	/**
	 * Gets the width of the line.
	 * @return The width of the line.
	 */
	public short getLineWidth()
	{	return lineWidth;
	}

	/**
	 * Line join style.
	 */
	private short lineJoin;

	/**
	 * Sets the join style of the line.
	 * @param value The join style of the line.
	 */
	public void setLineJoin(short value)
	{	lineJoin = value;
	}

	/**
	 * Gets the join style of the line.
	 * @return The join style of the line.
	 */
	public short getLineJoin()
	{	return lineJoin;
	}

	/**
	 * Line dash style.
	 */
	private IntList lineDash;

	/**
	 * Gets the dash style of the line.
	 * @return The dash style of the line.
	 */
	public IntList getLineDash()
	{	return lineDash;
	}

	/**
	 * Sets the dash style of the line.
	 * @param value The value.
	 */
	public void setLineDash(IntList value)
	{	lineDash = value;
	}

	/**
	 * Line flag.
	 */
	private byte lineFlag;

	/**
	 * Sets the line flag.
	 * @param value The value.
	 */
	public void setLineFlag(byte value)
	{	lineFlag = value;
	}

	/**
	 * Gets the line flag.
	 * @return The line flag.
	 */
	public byte getLineFlag()
	{	return lineFlag;
	}

	/**
	 * Line cap style.
	 */
	private byte lineCap;

	/**
	 * Sets the line cap.
	 * @param value The value.
	 */
	public void setLineCap(byte value)
	{	lineCap = value;
	}

	/**
	 * Gets the line cap.
	 * @return The line cap.
	 */
	public byte getLineCap()
	{	return lineCap;
	}

	/**
	 * Fill flag.
	 */
	private byte fillFlag;

	/**
	 * Sets the fill flag.
	 * @param value The value.
	 */
	public void setFillFlag(byte value)
	{	fillFlag = value;
	}

	/**
	 * Gets the fill flag.
	 * @return The fill flag.
	 */
	public byte getFillFlag()
	{	return fillFlag;
	}

	/**
	 * Fill paint.
	 */
	private Matrix fillPaint;

	/**
	 * Gets the fill paint matrix.
	 * @return The fill paint matrix.
	 */
	public Matrix getFillPaint()
	{	return fillPaint;
	}

	/**
	 * Sets the fill paint matrix.
	 * @param value The value.
	 */
	public void setFillPaint(Matrix value)
	{	fillPaint = value;
	}

	/**
	 * Font size.
	 */
	private byte fontSize;

	/**
	 * Sets the size of the font.
	 * @param value The value.
	 */
	public void setFontSize(byte value)
	{	fontSize = value;
	}

	/**
	 * Gets the size of the font.
	 * @return The size of the font.
	 */
	public byte getFontSize()
	{	return fontSize;
	}

	/**
	 * Font style.
	 */
	private byte fontStyle;

	/**
	 * Sets the font style.
	 * @param value The value.
	 */
	public void setFontStyle(byte value)
	{	fontStyle = value;
	}

	/**
	 * Gets the font style.
	 * @return The font style.
	 */
	public byte getFontStyle()
	{	return fontStyle;
	}

	/**
	 * Text align.
	 */
	private byte textAlign;

	/**
	 * Sets the text align.
	 * @param value The text align.
	 */
	public void setTextAlign(byte value)
	{	textAlign = value;
	}

	/**
	 * Gets the text align.
	 * @return The text align.
	 */
	public byte getTextAlign()
	{	return textAlign;
	}
}
