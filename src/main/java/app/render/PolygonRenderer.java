/*
 * Applies a path's points to the drawing state as a series of affine transforms. render gets the
 * node's Path component. For each Matrix point it builds a new matrix from the point's scales, the
 * signs of its rotation and a translation, then passes that matrix to the context state's
 * applyMatrix in list order. postRender does nothing. The point's M12 and M21 hold the cosine and
 * sine of its rotation.
 */
package app.render;

import app.array2.Disposable;
import app.array2.MathOps;
import app.collections2.ResizableList;
import app.graphics.convert.GraphicsConverter;
import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Path;
import app.arrays.TypeUtil;
import app.layout.page.BaseContext;

public class PolygonRenderer extends NodeRenderer {
	@Override
	public void render(BaseContext context, Element2 node) {
		Path path = TypeUtil.getComponent(node, Path.class);
		if (path == null)
			return;

		if (path.getPoints() != null) {
			// The iterator is disposed on both the normal path and the failing path, so it never
			// outlives this call.
			ResizableList.Enumerator<Matrix> it = path.getPoints().disposableIterator();
			try {
				while (it.hasNext()) {
					Matrix m = it.next();
					float tx;
					float ty;
					// When the context is enabled, the translation comes from its resolution and
					// margin. Otherwise it comes from the point's position in pixels, with Y
					// negated.
					if (context.isEnabled()) {
						tx = context.getResolution();
						ty = context.getMargin();
					} else {
						tx = GraphicsConverter.toPixels(m.getDx());
						ty = -GraphicsConverter.toPixels(m.getDy());
					}
					// A zero scale becomes 1, so that axis is kept rather than collapsed.
					float sx = m.getScaleX() == 0 ? 1 : m.getScaleX();
					float sy = m.getScaleY() == 0 ? 1 : m.getScaleY();
					// ss joins the signs of both scales, so mirroring one axis flips the sign of
					// both shear terms.
					int ss = MathOps.signFloat(sx) * MathOps.signFloat(sy);
					float hx = MathOps.signFloat(m.getM12()) * ss * MathOps.absFloat(m.getM21());
					float hy = ss * MathOps.signFloat(m.getM21()) * MathOps.absFloat(m.getM12());
					Matrix tr = new Matrix(sx, hy, hx, sy, tx, ty);
					context.getState().applyMatrix(tr);
				}
			} catch (Throwable e) {
				// Release the iterator before passing the failure on
				if (TypeUtil.isInstance(it, Disposable.class))
					it.dispose();
				throw e;
			}
			if (TypeUtil.isInstance(it, Disposable.class))
				it.dispose();
		}
	}

	@Override
	public void postRender(BaseContext context, Element2 node) {

	}
}
