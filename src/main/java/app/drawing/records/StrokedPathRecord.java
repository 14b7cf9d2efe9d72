/*
 * Reads a region outline with a pen size and fill colour, and draws it as the filled outline of a
 * stroke traced along the region's boundary. The body is an integer rectangle, the region byte
 * size, the fill style, an 8-byte size and then the region bytes, so getSize is 32 plus the region
 * size.
 */
package app.drawing.records;

import app.codec3.WmfRegion;
import app.colormap.ByteCodec;

import app.errors.MappingException;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import java.awt.BasicStroke;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.io.IOException;
import pdf.fonts.support.FontConstants;

public final class StrokedPathRecord extends BaseRecord {

  private FontConstants size;
  private Rectangle bounds;
  private int fillStyle;
  private WmfRegion outline;

  @Override
  public final int write(final byte[] buffer, int off){
    ByteCodec.writeRect(buffer, off, bounds); off += 16;
    ByteCodec.writeInt(buffer, off, outline.getByteSize()); off += 4;
    ByteCodec.writeInt(buffer, off, fillStyle); off += 4;
    ByteCodec.writeSize(buffer, off, size); off += 8;
    return outline.writeRegion(buffer, off);
  }

  @Override
  public final void load( final byte[] buffer, int off, final int end )
      throws MappingException, IOException {
    bounds = ByteCodec.readIntRect(buffer, off); off += 16;
    off += 4; // stored region size is not needed for reading
    fillStyle = ByteCodec.readInt(buffer, off); off += 4;
    size = ByteCodec.readSize(buffer, off); off += 8;
    outline = new WmfRegion();
    outline.readRegion(buffer, off);
  }

  @Override
  protected final void play( final LayerCanvas canvas,
                               final Metafile parent,
                               final int nod ) throws MappingException
  {
    final double xScale, yScale;
    final float width;
    // The larger pen dimension becomes the stroke width and the other axis sets the scale. For a 6
    // by 2 size, xScale is 3, yScale is 1 and width is 6.
    if (size.width > size.height)
    {
      xScale = (float) size.width / (float) size.height;
      yScale = 1;
      width = size.width;
    }
    else
    {
      xScale = 1;
      yScale = (float) size.height / (float) size.width;
      width = size.height;
    }
    // Scaling the path up before stroking and undoing the scale afterwards lets one BasicStroke of
    // a single width yield a stroke whose thickness differs by axis.
    final AffineTransform pre = AffineTransform.getScaleInstance(xScale, yScale);
    final Area area = new Area(outline);
    final PathIterator pi = area.getPathIterator(pre);
    final Stroke stroke = new BasicStroke(width, BasicStroke.CAP_BUTT,
        BasicStroke.JOIN_MITER);
    // The region's winding rule is kept so that the copied path fills the same way.
    GeneralPath path = new GeneralPath(pi.getWindingRule());
    path.append(pi, false);
    // createStrokedShape returns the outline of the stroke itself, which is then filled rather
    // than stroked.
    final Shape stroked = stroke.createStrokedShape(path);
    final AffineTransform post = AffineTransform.getScaleInstance(1 / xScale, 1 / yScale);
    final PathIterator pi2 = stroked.getPathIterator(post);
    path = new GeneralPath(pi2.getWindingRule());
    path.append(pi2, false);
    canvas.pushState();
    // The widened outline is filled with the brush the record names, and the state saved before
    // selecting it is then restored.
    canvas.selectObject(fillStyle);
    canvas.fillShape(path);
    canvas.restoreState(-1);
  }

  @Override
  public final int getDataSize(){
    final int pc = outline.getByteSize();
    return 32 + pc;
  }

  @Override
  public final int getType(){
    return 0x48;
  }
}
