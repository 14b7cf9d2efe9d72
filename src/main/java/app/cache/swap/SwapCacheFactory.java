/*
 * Builds the swap cache for a configured mode: the element class first goes through ClassResolver,
 * then mode 0 yields a QueueSwapCache and every other mode fails.
 */
package app.cache.swap;

import app.array2.StringUtils2;
import app.ixtatro.ClassResolver;
import app.eps.buffer.ChunkSlot;
import image.png.util.BitFlags;
import jp2.codec.registry.CodecConfig;
import jp2.codec.registry.IntegerFifoRegistrar;
import psd.error.NotSupportedException;

public final class SwapCacheFactory
{
  public static AbstractSwapCache create(Class cls, CodecConfig options, ChunkSlot[] buffers, int slotSize)
  {
    cls = (new ClassResolver()).resolve(cls);
    switch (options.getMode())
    {
      case 0:
        return new QueueSwapCache(cls, options, buffers, slotSize);

      default:
        // The message names the mode through BitFlags.nameOf over IntegerFifoRegistrar rather than
        // printing the raw number.
        throw new NotSupportedException(StringUtils2.formatInvariant(("Specified swapping strategy type is not supported: {0}"), BitFlags.nameOf(IntegerFifoRegistrar.class, options.getMode())));
    }
  }

}
