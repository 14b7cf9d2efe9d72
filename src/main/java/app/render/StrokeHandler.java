/*
 * Shape renderer that does its work in two steps. initBounds gets an IndexedBlock for the shape
 * through TypeUtil.applyStyleName, turns it into a GlyphGroup with ShapeConverter.fromPolygon, and
 * sets the frame's style from that group. render then adds the cached group to the context state,
 * so initBounds must run first.
 */
package app.render;

import app.chart.layout.GlyphGroup;
import app.graphics.convert.ShapeConverter;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.image.IndexedBlock;
import BelmeVia.ILil.BelmeVia.Ilii.image.Shape2;
import app.layout.page.BaseContext;
import app.arrays.TypeUtil;

public class StrokeHandler extends NodeRenderer {

  private GlyphGroup group;

  @Override
  public void initBounds(Shape2 shape, BaseContext state) {
    IndexedBlock frame = TypeUtil.applyStyleName(shape, IndexedBlock.class);
    // An early return leaves group as it was, so a group from an earlier successful call is still
    // drawn.
    if (frame == null) {
      return;
    }
    group = ShapeConverter.fromPolygon(frame);
    frame.setStyle(ShapeConverter.toStyle(group));
  }

  @Override
  public void render(BaseContext state, Element2 shape) {
    // If initBounds never produced a group, render adds nothing.
    if (group == null) {
      return;
    }
    state.getState().add(group);
  }

  @Override
  public void postRender(BaseContext state, Element2 shape) {}
}
