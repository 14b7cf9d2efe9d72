/*
 * Serializes overlay nodes as a "Group" element that carries no properties, so reading one back
 * always yields a new, empty DataOverlay.
 */
package app.doc.elements;

import app.chart.layout.SceneNode;
import app.chart.layout.DataOverlay;
import app.arrays.TypeUtil;

final class GroupShapeHandler extends ElementHandler
{
  @Override
  protected final void writeProperties(SceneNode node, ContentWriter writer) {}
  
  @Override
  protected final SceneNode createElement(ReadContext context)
  {
    return new DataOverlay();
  }
  
  @Override
  protected final String getName()
  {
    return "Group";
  }
  
  @Override
  public final boolean canHandle(SceneNode node)
  {
    return TypeUtil.isInstance(node, DataOverlay.class);
  }
}
