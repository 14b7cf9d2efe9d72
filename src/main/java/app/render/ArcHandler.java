/*
 * Shape renderer that does its work in two steps. initBounds gets a ByteHolder for the shape and
 * compiles its items and data into an ExpressionProgram. When the frame's parent is a Frame, it
 * routes that program through ShapeConverter.radialRepeat and enables the context. It then
 * flattens the program into a GlyphGroup, sets the frame's style, and shifts the group by the
 * frame's origin. render adds the cached group to the context state.
 */
package app.render;

import app.chart.layout.GlyphGroup;
import app.graphics.convert.ShapeConverter;
import BelmeVia.ILil.BelmeVia.Ilii.image.ByteHolder;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Frame;
import BelmeVia.ILil.BelmeVia.Ilii.image.Shape2;
import app.layout.page.BaseContext;
import app.arrays.TypeUtil;
import drawing.paint.Matrix;
import xpath.program.ExpressionProgram;

public class ArcHandler extends NodeRenderer {

  private GlyphGroup group;

  @Override
  public void initBounds(Shape2 shape, BaseContext state) {
    ByteHolder frame = TypeUtil.applyStyleName(shape, ByteHolder.class);
    if (frame == null) {
      return;
    }
    // Null or empty items stop the work before compile runs, and keep any earlier group.
    if (frame.getItems() == null) {
      return;
    }
    if (frame.getItems().length == 0) {
      return;
    }
    ExpressionProgram program = ExpressionProgram.compile(frame.getItems(), frame.getData());
    // Only with a Frame parent is the program replaced by its radialRepeat form and
    // state.setEnabled(true) called; otherwise the compiled program is used as is.
    if (TypeUtil.isInstance(frame.getParent(), Frame.class)) {
      program = ShapeConverter.radialRepeat((Frame) shape.getParent(), program);
      state.setEnabled(true);
    }
    group = ShapeConverter.flattenPath(program);
    // The style is taken from the group before the origin shift below is applied to it.
    frame.setStyle(ShapeConverter.toStyle(group));
    // shift the group back by the frame's origin
    group.applyStyle(new Matrix(1f, 0, 0, 1f, (float) -frame.getX(),
        (float) -frame.getY()));
  }

  @Override
  public void render(BaseContext state, Element2 shape) {
    // A null group means initBounds never completed, so nothing is added.
    if (group == null) {
      return;
    }
    state.getState().add(group);
  }

  @Override
  public void postRender(BaseContext state, Element2 shape) {}
}
