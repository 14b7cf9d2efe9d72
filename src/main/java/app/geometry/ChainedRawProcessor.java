/*
 * Span renderer for 64-bit pixel batches. It checks its arguments, notifies any render listener
 * that ImageCacheRegistry holds for the image, and writes the pixels into that image through the
 * TileRenderer registered for this instance. It then hands the same batch to the first renderer
 * down the chain that is not a ChainedRawProcessor. The constructor's store must be balanced by
 * disposal, which calls release. 32-bit int input is always rejected.
 */
package app.geometry;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SpanRenderer;
import css.values.ComponentLookup;
import app.bitmap.codec.TileRenderer;
import app.region.dirty.RenderListener;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.NotSupportedException;
import app.array2.NumberOps;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;

public class ChainedRawProcessor extends DisposableResource
  implements SpanRenderer
{
  public ChainedRawProcessor(AbstractRasterImage rawData, SpanRenderer rawDataProcessor)
  {
    this.next = rawDataProcessor;
    this.settings = rawData;

    // Registers this instance so renderBatch can acquire its TileRenderer; releaseResources undoes
    // it.
    TileRenderer.store(this, rawData);
  }

  @Override
  public void shape(Rect2 rectangle, int[] pixels, Point2 start, Point2 end)
  {
    // Always throws: only the long-based renderBatch path is supported.
    throw new NotSupportedException(StringUtils2.concatStrings(new String[] { "The processor ", ObjectUtil.classOf(this).getName(), " doesn't work with 32-bit data." }));
  }

  @Override
  public void renderBatch(Rect2 rectangle, long[] pixels, Point2 start, Point2 end)
  {
    if (pixels == null) {
      throw new ArgumentNullException("pixels");
    }
    // Only whole-rectangle batches are accepted: start must be the top-left point and end must be
    // (right, bottom).
    if (Point2.notEqual(start, rectangle.getPosition())) {
      throw new ArgumentOutOfRangeException("start", "Start point should correspond to rectangle location. Other values currently not supported.");
    }

    if (Point2.notEqual(end, new Point2(rectangle.getRight(), rectangle.getBottom()))) {
      throw new ArgumentOutOfRangeException("end", "End point should correspond to rectangle right bottom point. Other values currently not supported.");
    }

    // Pixel count the array must cover; a 4 by 3 rectangle needs at least 12 longs, and extra
    // values are allowed.
    int i = rectangle.getWidth() * rectangle.getHeight();

    if (pixels.length < i) {
      throw new ArgumentOutOfRangeException("pixels", StringUtils2.concatStrings(new String[] { "The pixels array cannot have less values than specified rectangle. Expected at least ", NumberOps.toRadixString(i), " integer values." }));
    }

    // May be null; the listener callback is then skipped and null is passed on to renderLongs.
    RenderListener localDirtyRegionsManager = ImageCacheRegistry.acquire(this.settings);

    if (localDirtyRegionsManager != null) {
      localDirtyRegionsManager.onRender(rectangle, pixels);
    }

    TileRenderer localTileRenderer = TileRenderer.acquire(this);
    SpanRenderer localIImageRenderer = this.next;

    AbstractRasterImage localImage = this.settings;
    // This image is written before the batch goes further down the chain.
    localTileRenderer.renderLongs(localImage, rectangle, pixels, localImage.getDataSource(), localDirtyRegionsManager);

    // skip over chained processors to reach the final renderer
    while (TypeUtil.isInstance(localIImageRenderer, ChainedRawProcessor.class)) {
      ChainedRawProcessor localChainedProcessor = TypeUtil.cast(localIImageRenderer, ChainedRawProcessor.class);

      localIImageRenderer = localChainedProcessor.next;
    }

    // The original start and end points are forwarded unchanged.
    localIImageRenderer.renderBatch(rectangle, pixels, start, end);
  }

  @Override
  protected final void releaseResources()
  {
    // Balances TileRenderer.store from the constructor before base cleanup runs.
    TileRenderer.release(this);

    super.releaseResources();
  }

  private SpanRenderer next;
  private AbstractRasterImage settings;
}
