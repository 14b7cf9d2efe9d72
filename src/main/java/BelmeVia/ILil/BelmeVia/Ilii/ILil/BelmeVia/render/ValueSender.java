/*
 * Renders a message holding a RouteTable in one of two modes, chosen by boundsOnly.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import psd.error.ArgumentException;
import mapping.Host;
import app.arrays.TypeUtil;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.color.Message;
import app.color.RouteTable;

public class ValueSender extends RenderOp {

  @Override
  public void apply(Message message, boolean boundsOnly, Host host) {
    RouteTable routeTable = TypeUtil.getComponent(message, RouteTable.class);
    if (routeTable != null) {
      // In bounds-only mode only the route's rectangle goes to host.handleTiles. Otherwise the tile
      // source draws the rectangle together with its outbound and inbound values.
      if (boundsOnly) {
        host.handleTiles(routeTable.getHolder());
      } else {
        host.getTileSource().drawRoute(routeTable.getHolder(), routeTable.getOutbound(), routeTable.getInbound());
      }
    } else {
      throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()));
    }
  }
}
