/*
 * Turns a byte total into 20 MB chunks above a 20 MB reserve. For example, 100 MB gives
 * (100-20)/20 = 4, and anything under 20 MB gives 0.
 */
package app.layout;

import java.util.logging.Logger;

class MemoryUtil
{
  private static final Logger LOGGER = Logger.getLogger(MemoryUtil.class
    .getName());

  static
  {
    LOGGER.setUseParentHandlers(false);
  }

  // megabytes above a 20 MB reserve, counted in 20 MB steps
  static int computeChunkCount(long totalMemory)
  {
    long reserve = totalMemory / 1024L / 1024L - 20L;
    if (reserve < 0L)
      reserve = 0L;
    return (int)(reserve / 20L);
  }
}
