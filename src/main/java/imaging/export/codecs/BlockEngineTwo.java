/*
 * Decides whether an image can be written as a TIFF. The options must be a TiffDirectory, and the
 * image must either be an AbstractRasterImage or report an estimated byte size of exactly 16384;
 * matching images get a new TiffWriter.
 */
package imaging.export.codecs;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageWriter2;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;

public class BlockEngineTwo implements ImageDecoder
{

  @Override
  public ImageWriter2 createWriter()
  {
    return new TiffWriter();
  }

  @Override
  public boolean isSupported(Image2 image, ImageOptions options)
  {
    // The options check comes first, so a non-TiffDirectory option rejects every image, whatever
    // its type or size.
    return TypeUtil.isInstance(options, TiffDirectory.class) && (TypeUtil.isInstance(image, AbstractRasterImage.class) || image.getEstimatedBytes() == 16384L);
  }
}
