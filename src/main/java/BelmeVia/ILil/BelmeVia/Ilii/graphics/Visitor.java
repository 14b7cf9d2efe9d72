/*
 * Abstract visitor with a single callback that receives a Matrix.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import image.png.util.Registered;
import drawing.paint.Matrix;

@Registered
public abstract class Visitor {
	public abstract void visit(Matrix matrix);

}
