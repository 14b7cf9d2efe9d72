/*
 * Abstract base of the shapes and figures that a Matrix transforms in place.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import image.png.util.Registered;
import drawing.paint.Matrix;

@Registered
public abstract class Visitor {
	public abstract void transform(Matrix matrix);

}
