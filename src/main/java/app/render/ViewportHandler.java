/*
 * Viewport renderer that does all its work in render. It gets a Point2 for the shape, stores its Y
 * as the zoom and its X as the angle, and translates the current state by half of each value after
 * conversion through GraphicsConverter.toPixels.
 */
package app.render;

import app.graphics.convert.GraphicsConverter;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Point2;
import app.layout.page.BaseContext;
import app.arrays.TypeUtil;
import drawing.paint.Matrix;

public class ViewportHandler extends NodeRenderer {

  @Override
  public void render(BaseContext state, Element2 shape) {
    Point2 window = TypeUtil.applyStyleName(shape, Point2.class);
    // Without a Point2, the zoom, angle and state matrix are left untouched.
    if (window == null) {
      return;
    }
    state.setZoom(window.getY());
    state.setAngle(window.getX());
    // move the origin to the centre
    Matrix matrix = new Matrix();
    // Half of Y becomes the horizontal offset and half of X the vertical one; Y = 200 and X = 100
    // give translate(toPixels(100.0), toPixels(50.0)).
    matrix.translate(GraphicsConverter.toPixels(window.getY() / 2.0),
        GraphicsConverter.toPixels(window.getX() / 2.0));
    state.getState().applyMatrix(matrix);
  }

  @Override
  public void postRender(BaseContext state, Element2 shape) {}
}
