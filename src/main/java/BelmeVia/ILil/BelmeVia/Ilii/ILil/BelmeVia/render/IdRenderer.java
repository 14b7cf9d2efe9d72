/*
 * Draws the short value of a message's ShortHolder as an id on the host's tile source, in both
 * modes since boundsOnly is not read. Messages without a ShortHolder raise an ArgumentException
 * naming the renderer and message classes.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import psd.error.ArgumentException;
import mapping.Host;
import app.arrays.TypeUtil;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.color.Message;
import app.color.ShortHolder;

public class IdRenderer extends RenderOp {

  @Override
  public void apply(Message message, boolean boundsOnly, Host host) {
    ShortHolder holder = TypeUtil.getComponent(message, ShortHolder.class);
    if (holder != null) {
      host.getTileSource().drawId(holder.getValue());
    } else {
      throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()));
    }
  }
}
