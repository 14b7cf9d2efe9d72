/*
 * Bundles one piece of output text with its font, origin offset, colour and extra transform; every
 * field is set once in the constructor and holds the reference passed in.
 */
package app.image.bmp;

import java.awt.Font;
import java.awt.Color;
import java.awt.geom.AffineTransform;

/**
 * Элемент выводимого текста
 */
public final class TextItem
{
	private String text;				// Выводимый текст
	private Font matrix;			// Текущий шрифт
	private float originX, originY;			// Сдвиг
	private Color color;				// Цвет выводимого текста
	private AffineTransform transform;	// Дополнительное преобразование

	public TextItem(float originX, float originY, String text, Font f, Color c, AffineTransform transform)
	{
		this.originX = originX;
		this.originY = originY;
		this.text = text;
		this.matrix = f;
		this.color = c;
		this.transform = transform;
	}
}
