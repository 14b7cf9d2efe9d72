/*
 * Shape renderer that does its work in two steps. initBounds gets a Mesh for the shape, compiles
 * its matrices and payload into an ExpressionProgram, and flattens that into a GlyphGroup. That
 * group also sets the frame's style. render adds the cached group to the context state, so
 * initBounds must have run first or nothing is drawn.
 */
package app.render;

import app.chart.layout.GlyphGroup;
import app.graphics.convert.ShapeConverter;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Mesh;
import BelmeVia.ILil.BelmeVia.Ilii.image.Shape2;
import app.layout.page.BaseContext;
import app.arrays.TypeUtil;
import xpath.program.ExpressionProgram;

public class PolygonHandler extends NodeRenderer {

  private GlyphGroup group;

  @Override
  public void initBounds(Shape2 shape, BaseContext state) {
    Mesh frame = TypeUtil.applyStyleName(shape, Mesh.class);
    // group is not cleared here, so a group from an earlier call stays in place.
    if (frame == null) {
      return;
    }
    ExpressionProgram program = ExpressionProgram.compile(frame.getMatrices(), frame.getPayload());
    group = ShapeConverter.flattenPath(program);
    frame.setStyle(ShapeConverter.toStyle(group));
  }

  @Override
  public void render(BaseContext state, Element2 shape) {
    // A null group means initBounds found no Mesh or never ran.
    if (group == null) {
      return;
    }
    state.getState().add(group);
  }

  @Override
  public void postRender(BaseContext state, Element2 shape) {}
}
