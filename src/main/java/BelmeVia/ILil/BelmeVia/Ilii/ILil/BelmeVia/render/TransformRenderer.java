/*
 * Renders a message holding an IntPair by passing its y value and the host to
 * TileBuilder.buildTiles. The returned TableSection is then drawn together with the pair's size,
 * and boundsOnly is not read.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import psd.error.ArgumentException;
import mapping.Host;
import mapping.TileBuilder;
import app.arrays.TypeUtil;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.color.IntPair;
import app.color.Message;
import app.codec.model.TableSection;

public class TransformRenderer extends RenderOp {

  @Override
  public void apply(Message message, boolean boundsOnly, Host host) {
    IntPair pair = TypeUtil.getComponent(message, IntPair.class);
    if (pair != null) {
      // Only y feeds tile building; x is applied afterwards, at draw time.
      TableSection section = TileBuilder.buildTiles(pair.getY(), host);
      host.getTileSource().drawTiles(section, pair.getX());
    } else {
      throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()));
    }
  }
}
