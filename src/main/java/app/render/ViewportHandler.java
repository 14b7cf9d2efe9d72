/*
 * Viewport renderer that does all its work in render. It gets a Point2 for the shape, stores its
 * width as the zoom and its height as the angle, and translates the current state by half of each
 * value after conversion through GraphicsConverter.toPixels.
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
    state.setZoom(window.getWidth());
    state.setAngle(window.getHeight());
    // move the origin to the centre
    Matrix matrix = new Matrix();
    // Half of the width becomes the horizontal offset and half of the height the vertical one;
    // width 200 and height 100 give translate(toPixels(100.0), toPixels(50.0)).
    matrix.translate(GraphicsConverter.toPixels(window.getWidth() / 2.0),
        GraphicsConverter.toPixels(window.getHeight() / 2.0));
    state.getState().applyMatrix(matrix);
  }

  @Override
  public void postRender(BaseContext state, Element2 shape) {}
}
