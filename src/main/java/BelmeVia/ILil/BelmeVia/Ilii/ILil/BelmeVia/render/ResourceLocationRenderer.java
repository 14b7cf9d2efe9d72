/*
 * Renders a message's BaseEntry component by its bounds, either reporting them to the host or
 * drawing them as a rectangle.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import psd.error.ArgumentException;
import mapping.Host;
import app.arrays.TypeUtil;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.color.BaseEntry;
import app.color.Message;
import app.color.NestedHolder;

public class ResourceLocationRenderer extends RenderOp {

  @Override
  public void apply(Message message, boolean boundsOnly, Host host) {
    // The component is looked up by the BaseEntry class but used through the NestedHolder type.
    NestedHolder entry = TypeUtil.getComponent(message, BaseEntry.class);
    if (entry != null) {
      // Bounds-only passes hand the raw bounds to host.handleTiles. Drawing passes convert them
      // with RectangleF.fromRectangle and draw a rectangle on the tile source.
      if (boundsOnly) {
        host.handleTiles(entry.getHolder());
      } else {
        host.getTileSource().drawRect(RectangleF.fromRectangle(entry.getHolder()));
      }
    } else {
      throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()));
    }
  }
}
