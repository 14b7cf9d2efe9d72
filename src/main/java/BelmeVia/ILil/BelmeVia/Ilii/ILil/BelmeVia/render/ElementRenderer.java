/*
 * Renders a message holding an IntHolder by passing its integer value and the host to
 * TileBuilder.buildTiles, then drawing the returned TableSection on the host's tile source.
 * boundsOnly is not read, so bounds-only passes draw as well.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import psd.error.ArgumentException;
import mapping.Host;
import mapping.TileBuilder;
import app.arrays.TypeUtil;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.color.IntHolder;
import app.color.Message;
import app.codec.model.TableSection;

public class ElementRenderer extends RenderOp {

  @Override
  public void apply(Message message, boolean boundsOnly, Host host) {
    IntHolder holder = TypeUtil.getComponent(message, IntHolder.class);
    if (holder != null) {
      TableSection section = TileBuilder.buildTiles(holder.getValue(), host);
      host.getTileSource().drawSection(section);
    } else {
      throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()));
    }
  }
}
