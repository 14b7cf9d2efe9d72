/*
 * Renders a message's HeaderRecord, a box given by x, y, width and height plus a bitmap and a
 * raster operation, either as bounds or as the bitmap drawn over the box.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.canvas.FloatPoint;
import app.canvas.FloatSize;
import psd.error.ArgumentException;
import mapping.Host;
import app.arrays.TypeUtil;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.color.HeaderRecord;
import app.color.Message;

public class CompoundRenderer extends RenderOp {

  @Override
  public void apply(Message message, boolean boundsOnly, Host host) {
    HeaderRecord headerRecord = TypeUtil.getComponent(message, HeaderRecord.class);
    if (headerRecord != null) {
      // For bounds, the four values form a Rect2 passed to host.handleTiles. For drawing, they are
      // split into a FloatPoint origin and a FloatSize, and drawBitmap also receives the bitmap and
      // the raster operation. For example, a record at (10, 20) sized 30 by 40 yields Rect2(10, 20, 30, 40), or
      // origin (10, 20) with size (30, 40).
      if (boundsOnly) {
        host.handleTiles(new Rect2(headerRecord.getDestX(), headerRecord.getDestY(), headerRecord.getDestWidth(), headerRecord.getDestHeight()));
      } else {
        host.getTileSource().drawBitmap(headerRecord.getBody(), new FloatPoint(headerRecord.getDestX(), headerRecord.getDestY()), new FloatSize(headerRecord.getDestWidth(), headerRecord.getDestHeight()), headerRecord.getRasterOperation());
      }
    } else {
      throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't render object ", ObjectUtil.classOf(message).getName()));
    }
  }
}
