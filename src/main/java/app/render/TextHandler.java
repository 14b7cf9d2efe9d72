/*
 * Text renderer that keeps no state. On each render it builds a new GlyphGroup from the shape's
 * Bounds with ShapeConverter.fromBounds and adds it straight to the context state.
 */
package app.render;

import app.chart.layout.GlyphGroup;
import app.graphics.convert.ShapeConverter;
import BelmeVia.ILil.BelmeVia.Ilii.image.Bounds;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import app.layout.page.BaseContext;
import app.arrays.TypeUtil;

public class TextHandler extends NodeRenderer {

  @Override
  public void render(BaseContext state, Element2 shape) {
    Bounds frame = TypeUtil.applyStyleName(shape, Bounds.class);
    // If no Bounds is obtained, nothing is added for this shape.
    if (frame == null) {
      return;
    }
    GlyphGroup group = ShapeConverter.fromBounds(frame);
    state.getState().add(group);
  }

  @Override
  public void postRender(BaseContext state, Element2 shape) {}
}
