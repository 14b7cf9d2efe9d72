/*
 * A mutable record of width, height, stride and bits per sample; setters store values without
 * range checks and do not keep stride consistent with width.
 */
package imaging.geometry2;

public final class Dimensions {
  private int width;

  private int height;

  /**
   * Stored as a signed byte, so values above 127 read back as negative numbers.
   */
  private byte bitsPerSample;

  private int stride;

  public final int getWidth() {
    return this.width;
  }

  public final int getHeight() {
    return this.height;
  }

  public final int getStride() {
    return this.stride;
  }

  public final void setBitsPerSample(byte bitsPerSample) {
    this.bitsPerSample = bitsPerSample;
  }

  public final byte getBitsPerSample() {
    return this.bitsPerSample;
  }

  public final void setWidth(int width) {
    this.width = width;
  }

  public final void setStride(int stride) {
    this.stride = stride;
  }

  public final void setHeight(int height) {
    this.height = height;
  }
}
