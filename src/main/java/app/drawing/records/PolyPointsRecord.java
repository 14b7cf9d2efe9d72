/*
 * Abstract base for records whose body is an integer bounding rectangle, a point count and that
 * many integer points. writeBody, readBody and getSize must agree on one layout: 16 rectangle
 * bytes, 4 count bytes and 8 bytes per point.
 */
package app.drawing.records;

import app.colormap.ByteCodec;

import app.errors.MappingException;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

public abstract class PolyPointsRecord extends BaseRecord {

  Rectangle bounds;
  Point[] points;

  @Override
  public int write(final byte[] buffer, int off){
    final int pc = points != null ? points.length : 0;
    ByteCodec.writeRect(buffer, off, bounds); off += 16;
    ByteCodec.writeInt(buffer, off, pc); off += 4;
    for(int i=0; i<pc; i++){
      ByteCodec.writeIntPoint(buffer, off, points[i]); off += 8;
    }
    return off;
  }

  @Override
  public void load( final byte[] buffer, int off, final int end )
      throws MappingException, IOException {
    bounds = ByteCodec.readIntRect(buffer, off); off += 16;
    final int pc = ByteCodec.readInt(buffer, off); off += 4;
    // A negative count, or one whose 8-byte points exceed end minus the 20 header bytes, is
    // rejected. The shift is done in long so a huge count cannot overflow.
    if( pc < 0 || ((long) pc << 3) > (long) (end-20) ){
      throw new IOException("Error reading points");
    }
    points = new Point[pc];
    for(int i=0; i<pc; i++){
      points[i] =  ByteCodec.readIntPoint(buffer, off); off += 8;
    }
  }

  @Override
  public int getDataSize(){
    final int pc = points != null ? points.length : 0;
    // For example, 3 points give 20 + 24 = 44 bytes.
    return 20 + (pc<<3);
  }
}
