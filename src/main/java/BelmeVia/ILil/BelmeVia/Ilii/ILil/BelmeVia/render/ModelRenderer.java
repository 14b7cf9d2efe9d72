/*
 * Renders a message's PlayerState either as bounds or as a drawn bitmap, using its second point as
 * the origin and a Size built from slot and level.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import app.render.geometry.CoordinateConverter;
import psd.error.ArgumentException;
import mapping.Host;
import app.arrays.TypeUtil;
import graphics.convert.PointConverter;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.color.Message;
import app.color.Packet;
import app.color.PlayerState;

public class ModelRenderer extends RenderOp {

  @Override
  public void apply(Message message, boolean boundsOnly, Host host) {
    PlayerState state = TypeUtil.getComponent(message, PlayerState.class);
    if (state != null) {
      if (boundsOnly) {
        // Bounds-only passes build a Rect2 from the second point and a Size of slot by level, and
        // give it to host.handleTiles.
        host.handleTiles(new Rect2(state.getSecond(), new Size(state.getSlot(), state.getLevel())));
      } else {
        // Drawing passes put the owner's body into a new Packet's header. They convert the point
        // through Point2.toDimension and CoordinateConverter and turn the same slot-by-level Size
        // into a point with PointConverter. Count is passed last to drawBitmap.
        Packet packet = new Packet();
        packet.setHeader(state.getOwner().getBody());
        host.getTileSource().drawBitmap(packet, CoordinateConverter.convert(Point2.toDimension(state.getSecond())), PointConverter.toPointF(new Size(state.getSlot(), state.getLevel())), state.getCount());
      }
    } else {
      throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()));
    }
  }
}
