/*
 * Shape renderer that does its work in two steps. initBounds gets a ByteBlock for the shape,
 * compiles its items and data into an ExpressionProgram, flattens that into a GlyphGroup, and sets
 * the frame's style from it. render adds that group to the context state.
 */
package app.render;

import app.chart.layout.GlyphGroup;
import app.graphics.convert.ShapeConverter;
import BelmeVia.ILil.BelmeVia.Ilii.image.ByteBlock;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Shape2;
import app.layout.page.BaseContext;
import app.arrays.TypeUtil;
import xpath.program.ExpressionProgram;

public class LineHandler extends NodeRenderer {

  private GlyphGroup group;

  @Override
  public void initBounds(Shape2 shape, BaseContext state) {
    ByteBlock frame = TypeUtil.applyStyleName(shape, ByteBlock.class);
    if (frame == null) {
      return;
    }
    // compile is never given a null or empty item array. In those cases the method returns early
    // and keeps any group from an earlier call.
    if (frame.getItems() == null) {
      return;
    }
    if (frame.getItems().length == 0) {
      return;
    }
    ExpressionProgram program =
        ExpressionProgram.compile(frame.getItems(), frame.getData());
    group = ShapeConverter.flattenPath(program);
    frame.setStyle(ShapeConverter.toStyle(group));
  }

  @Override
  public void render(BaseContext state, Element2 shape) {
    // Nothing is drawn until an initBounds call has got past all three checks.
    if (group == null) {
      return;
    }
    state.getState().add(group);
  }

  @Override
  public void postRender(BaseContext state, Element2 shape) {}
}
