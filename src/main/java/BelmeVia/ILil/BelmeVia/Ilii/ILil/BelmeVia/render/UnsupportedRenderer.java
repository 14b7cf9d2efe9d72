/*
 * Handles a message holding an IntRecord by looking up the palette selected in the host's tile
 * source and then throwing. boundsOnly is not read, so the lookup happens in either mode.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import psd.error.ArgumentException;
import mapping.Host;
import app.arrays.TypeUtil;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.color.IntRecord;
import app.color.Message;

public class UnsupportedRenderer extends RenderOp {

  @Override
  public void apply(Message message, boolean boundsOnly, Host host) {
    IntRecord intRecord = TypeUtil.getComponent(message, IntRecord.class);
    if (intRecord != null) {
      host.getTileSource().getObjects().getSelectedFont();
      intRecord.getAmount();
      // Rendering this record always fails after the palette lookup.
      throw null;
    } else {
      // Any message without an IntRecord gets an ArgumentException that names this renderer's
      // class and the message's class.
      throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()));
    }
  }
}
