/*
 * PixelConsumer that hands each consumed area to the stored renderer's processRectangle, together
 * with the stored metadata and pixel converter. A RawDataBuffer, being a PixelConverter, can serve
 * as that converter.
 */
package app.geometry;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public class RegionApplier
  implements PixelConsumer
{
  public RegionApplier(ImageRenderer theRawData, PixelConverter rawDataRegion, ImageMetadata rawDataSettings)
  {
    this.processor = theRawData;
    this.region = rawDataRegion;
    this.settings = rawDataSettings;
  }

  @Override
  public void consume(Rect2 area) {
    // The arguments go in the order area, settings, region, which differs from the constructor's
    // parameter order.
    this.processor.processRectangle(area, this.settings, this.region);
  }
  private final ImageRenderer processor;
  private final PixelConverter region;
  private final ImageMetadata settings;
}
