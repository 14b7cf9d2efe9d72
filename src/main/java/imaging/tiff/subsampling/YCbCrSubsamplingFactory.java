/*
 * Builds three frame components from a two-entry subsampling array: the first takes the given
 * horizontal and vertical factors, and the other two are fixed at one by one.
 */
package imaging.tiff.subsampling;

import app.lib.core.internal.failures.AppFailure;
import app.jpeg.segment.FrameComponent;

public final class YCbCrSubsamplingFactory {
  public static FrameComponent[] createLayouts(int[] subsampling) {
    if (subsampling.length != 2) {
      throw new AppFailure("Invalid value of TIFF Tag YCbCrSubsampling.");
    } else {
      // Narrowing casts keep only the low byte, so an entry above 127 wraps to a negative factor.
      byte horizontal = (byte)subsampling[0];
      byte vertical = (byte)subsampling[1];
      return new FrameComponent[]{
        new FrameComponent((byte)1, horizontal, vertical, (byte)0, (byte)0, (byte)0),
        new FrameComponent((byte)2, (byte)1, (byte)1, (byte)0, (byte)1, (byte)0),
        new FrameComponent((byte)3, (byte)1, (byte)1, (byte)0, (byte)2, (byte)0)
      };
    }
  }
}
