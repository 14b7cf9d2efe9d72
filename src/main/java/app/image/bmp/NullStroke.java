/*
 * Stroke that yields no outline shape for any path passed in.
 */
package app.image.bmp;

import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

/**
 * Пустой контур
 */
final
class NullStroke implements Stroke
{
	public Shape createStrokedShape(Shape p) { return new GeneralPath();}
}
