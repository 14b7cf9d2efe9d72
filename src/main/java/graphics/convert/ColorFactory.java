/*
 * Copies the six affine elements of a drawing.paint.Matrix into a new drawing.paint.Matrix, in the
 * same order.
 */
package graphics.convert;

import drawing.paint.Matrix;

public final class ColorFactory {

	public static drawing.paint.Matrix toRectangle(Matrix xform) {
		return new drawing.paint.Matrix(xform.getM11(), xform.getM12(),
				xform.getM21(), xform.getM22(), xform.getDx(),
				xform.getDy());
	}
}
