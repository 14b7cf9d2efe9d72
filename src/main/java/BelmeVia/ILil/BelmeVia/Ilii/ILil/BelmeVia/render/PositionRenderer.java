/*
 * Stores a message's ParamBox in the host's tile-source object table, mapping its id to its box,
 * without drawing anything and regardless of boundsOnly. Messages lacking a ParamBox raise an
 * ArgumentException naming both classes.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import psd.error.ArgumentException;
import mapping.Host;
import app.arrays.TypeUtil;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.color.Message;
import app.color.ParamBox;

public class PositionRenderer extends RenderOp {

  @Override
  public void apply(Message message, boolean boundsOnly, Host host) {
    ParamBox paramBox = TypeUtil.getComponent(message, ParamBox.class);
    if (paramBox != null) {
      host.getTileSource().getObjects().putObject(paramBox.getRevision(), paramBox.getBox());
    } else {
      throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()));
    }
  }
}
