/*
 * Adapts a multi-page document to the `ImageRenderer` interface by forwarding each call to
 * whatever page is active at that moment.
 */
package codec;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;

public class DelegatingWriter implements ImageRenderer
{
  private final MultiPageDocument delegate;
  
  public DelegatingWriter(MultiPageDocument delegate) {
    this.delegate = delegate;
  }
  
  @Override
  public void renderTo(Rect2 rect, TextShaper shaper)
  {
    // The active page is looked up on every call, so a page switch takes effect on the next write.
    // The rectangle is passed on as a copy.
    delegate.getActivePage().renderTo(rect.copy(), shaper);
  }
  
  @Override
  public ImageMetadata createSettings() {
    return delegate.getActivePage().createSettings();
  }
  
  @Override
  public void processRectangle(Rect2 rect, ImageMetadata metadata, PixelConverter converter)
  {
    delegate.getActivePage().processRectangle(rect.copy(), metadata, converter);
  }
  


  @Override
  public boolean isDone()
  {
    // Reports only the active page's state, not that of any other page in the document.
    return delegate.getActivePage().isDone();
  }
}
