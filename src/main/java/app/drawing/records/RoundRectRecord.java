/*
 * Round-rectangle record: the body holds an integer bounding rectangle and an 8-byte corner size,
 * and drawing builds a RoundRectangle2D from both. The fixed size of 24 matches the two fields
 * that writeBody emits.
 */
package app.drawing.records;

import app.colormap.ByteCodec;

import app.errors.MappingException;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import java.awt.Rectangle;
import java.awt.geom.RoundRectangle2D;
import java.io.IOException;
import pdf.fonts.support.FontConstants;

public final class RoundRectRecord extends BaseRecord {

  private Rectangle bounds;
  private FontConstants corner;

  @Override
  public final int write(final byte[] buffer, int off){
    ByteCodec.writeRect(buffer, off, bounds); off += 16;
    ByteCodec.writeSize(buffer, off, corner); off += 8;
    return off;
  }

  @Override
  public final void load( final byte[] buffer, final int off, final int end )
      throws MappingException, IOException {
    bounds = ByteCodec.readIntRect(buffer, off);
    // The corner size follows the 16 rectangle bytes, so readBody consumes the same 24 bytes that
    // getSize reports.
    corner = ByteCodec.readSize(buffer, off + 16);
  }

  @Override
  protected final void play( final LayerCanvas canvas,
                               final Metafile parent,
                               final int nod ) throws MappingException
  {
    // The corner's width and height become the arc width and height of the rounded corners.
    final RoundRectangle2D.Float shape =
        new RoundRectangle2D.Float( bounds.x, bounds.y, bounds.width,
                                    bounds.height, corner.width,
                                    corner.height );

    // The shape is always filled and is outlined only when the canvas reports that stroking is on.
    canvas.fillShape(shape);
    if( canvas.hasPen() ){
      canvas.addShape(shape);
    }
  }

  @Override
  public final int getDataSize(){
    return 24;
  }

  @Override
  public final int getType(){
    return 0x2c;
  }
}
