/*
 * Routes a rectangle of packed pixel values to one of five targets: a JPEG reader, a GIF frame, a
 * PSD layer, a raster image or an editable image. Each constructor sets exactly one target, and
 * `shape` checks them in that fixed order, acting on the first one that is non-null.
 */
package codec;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import image.jpeg.JpegReader;
import app.metrics.PsdLayer;
import app.metrics.ResourceEntry;
import app.image.segment.GifFrame;
import app.chart.layout.EditableImage;
import app.render.geometry.GeometryFactory;

public class CharStringTree implements TextShaper
{
  private PsdLayer layer;
  private JpegReader jpeg;
  private GifFrame gifFrame;
  private AbstractRasterImage raster;
  private EditableImage editable;
  
  public CharStringTree(PsdLayer layer)
  {
    this.layer = layer;
  }
  
  public CharStringTree(JpegReader jpeg) {
    this.jpeg = jpeg;
  }
  
  public CharStringTree(GifFrame gifFrame) {
    this.gifFrame = gifFrame;
  }
  
  public CharStringTree(AbstractRasterImage image) {
    raster = image;
  }
  
  public CharStringTree(EditableImage img) {
    editable = img;
  }
  
  @Override
  public void shape(Rect2 rect, int[] pixels, Point2 origin, Point2 bottomRight)
  {
    // The JPEG and GIF targets receive a copy of the rectangle, while the raster target receives
    // the caller's own instance.
    if (jpeg != null) {
      jpeg.visit(rect.copy(), pixels);
      return;
    }
    
    if (gifFrame != null) {
      gifFrame.visit(rect.copy(), pixels);
      return;
    }
    
    // The layer's channels are replaced on every call, so after several calls the layer holds only
    // the last rectangle's pixels.
    if (layer != null) {
      // Splits the packed pixels into separate red, green and blue channels.
      ResourceEntry[] channels = new ResourceEntry[3];
      channels[0] = new ResourceEntry();
      channels[1] = new ResourceEntry();
      channels[2] = new ResourceEntry();
      
      byte[] r = new byte[rect.getWidth() * rect.getHeight()];
      byte[] g = new byte[rect.getWidth() * rect.getHeight()];
      byte[] b = new byte[rect.getWidth() * rect.getHeight()];
      
      // `pixels` must not hold more than width times height entries, or the byte arrays overflow.
      // Example: 0x80FF4020 yields r=0xFF, g=0x40 and b=0x20; the top byte, 0x80, is dropped.
      for (int i = 0; i < pixels.length; i++) {
        r[i] = ((byte)(pixels[i] >> 16));
        g[i] = ((byte)(pixels[i] >> 8));
        b[i] = ((byte)pixels[i]);
      }
      
      channels[0].setName(r);
      channels[1].setName(g);
      channels[2].setName(b);
      
      for (int i = 0; i < 3; i++) {
        // The tags 0, 1 and 2 follow the order of the arrays: red, green, blue.
        channels[i].setTag((short)i);
      }
      
      layer.setChannels(channels);
      return;
    }
    
    if (raster != null) {
      raster.visit(rect, pixels);
      return;
    }
    
    // If no target was set, `shape` does nothing.
    if (editable != null) {
      editable.renderInto(pixels, GeometryFactory.createSegment(rect));
    }
  }
}
