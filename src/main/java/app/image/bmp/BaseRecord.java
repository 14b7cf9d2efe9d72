/*
 * Holds the state shared by drawing records: a string with its encoded bytes, an anchor point, an
 * optional rectangle, per-character spacing and option flags. Subclasses such as TextRecord fill
 * these fields while building or parsing, and the getters return the stored references themselves.
 */
package app.image.bmp;

import app.errors.MappingException;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Базовая запись с текстом, положением, прямоугольником и данными
 */
public abstract class BaseRecord
{
	int options;
	String	 text = null;
	Point	 location;
	Rectangle bounds;
	int[]     spacing;
	byte[]	  data = null;

	//////////////////////////////////////////////////////////////////
	//
	//    System functions
	//
	//////////////////////////////////////////////////////////////////
	/**
	 * Копирует часть массива
	 *
	 * @param source - исходный массив
	 * @param os - смещение начала копирования
	 * @param length - число копируемых байт
	 *
	 * @return byte[]
	 * @throws MappingException 
	 */
	public
	static
	byte[] copyRange(final byte source[],
					int       os,
					final int length) throws MappingException
	{
		// Copies length bytes starting at os into a new array; a negative length or a range past
		// the end of source fails with the standard Java array exceptions.
		final byte target[] = new byte[length];
		for (int i = 0; i < length; i++) target[i] = source[os++];
		return target;
	}


	/**
	 * @param data The data to set.
	 */
	public void setData(byte[] data) { this.data = data; }


	public Point getLocation() { return location; }

	public void setLocation(Point location) { this.location = location; }

	public String getText() { return text; }

	public int getOptions() { return options; }

	public int[] getSpacing() { return spacing; }

	public byte[] getData() { return data; }

	public Rectangle getBounds() { return bounds; }

}
