/*
 * Holds a single band count, fixed at construction and exposed only through getBandCount.
 */
package imaging.geometry2;

public final class ImageSpec {
  private int bandCount;

  // Only the first argument is stored; the others are accepted and ignored.
  public ImageSpec(int bandCount, double offsetX, double offsetY, boolean useFloat, double scaleX, double scaleY, double rotation, byte bitsPerSample) {
    this.bandCount = bandCount;
  }

  public final int getBandCount() {
    return this.bandCount;
  }
}
