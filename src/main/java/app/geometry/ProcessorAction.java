/*
 * PixelConsumer that has the stored ImageRenderer render each consumed region with the stored
 * TextShaper. Both are fixed at construction.
 */
package app.geometry;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;

public class ProcessorAction
  implements PixelConsumer
{
  public ProcessorAction(ImageRenderer theRawData, TextShaper rawDataContext)
  {
    this.processor = theRawData;
    this.context = rawDataContext;
  }

  @Override
  public void consume(Rect2 region) {
    // Called once per region; the same context is reused for every call.
    this.processor.renderTo(region, this.context);
  }

  private final ImageRenderer processor;
  private final TextShaper context;
}
