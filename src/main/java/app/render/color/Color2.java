/*
 * Holds a color as separate red, green, blue and alpha ints. These are built either from
 * individual components or from a packed 0xAARRGGBB int, and getArgb packs them again for
 * compareTo and equals.
 */
package app.render.color;

import zaldalio.version.GraphicsVersion;

public final class Color2 implements Comparable {
  public static final Color2 BLACK = new Color2(0, 0, 0);
  public static final Color2 WHITE = new Color2(255, 255, 255);
  
  private int red;
  private int green;
  private int blue;
  private int alpha;

  public static final Color2 RED;
  
  static {
        new Color2(192, 192, 192);
        new Color2(128, 128, 128);
        RED = new Color2(255, 0, 0);
        new Color2(0, 0, 255);
        new Color2(0, 128, 0);
        new Color2(0, 255, 255);
        new Color2(220, 220, 220);
        new Color2(255, 255, 0);
        new Color2(0, 255, 255);
        new Color2(255, 0, 255);
  }

  /**
   * Unpacks 0xAARRGGBB: for example, 0x80FF0000 gives alpha 128 (the unsigned shift keeps it
   * positive), red 255, green 0 and blue 0.
   */
  public Color2(int i){
    this.red = i >> 16 & 255;
    this.green = i >> 8 & 255;
    this.blue = i & 255;
    this.alpha = i >>> 24;
  }

  public Color2(int i, int j, int k){
    this.red = i;
    this.green = j;
    this.blue = k;
    this.alpha = 255;
  }

  /**
   * Alpha comes first here, unlike the three-argument form, which fixes alpha at 255.
   */
  public Color2(int i, int j, int k, int i1){
    this.red = j;
    this.green = k;
    this.blue = i1;
    this.alpha = i;
  }

  /**
   * The flag is not read; unpacking matches the single-int constructor.
   */
  public Color2(int rgb, boolean flag){
        this.red = rgb >> 16 & 0xFF;
        this.green = rgb >> 8 & 0xFF;
        this.blue = rgb & 0xFF;
        this.alpha = rgb >>> 24;
  }

  public static GraphicsVersion defaultRenderer(){
    return GraphicsVersion.of(5);
  }

  /**
   * Fills alpha, red, green and blue in that order as unscaled 0–255 floats; an array shorter than
   * 4 is rejected before anything is written.
   */
  public final float[] toFloatArray(float[] floats){
    if(floats.length < 4){
      throw new RuntimeException("Provided array is too short");
    }

    floats[0] = (float)this.alpha;
    floats[1] = (float)this.red;
    floats[2] = (float)this.green;
    floats[3] = (float)this.blue;
    return floats;
  }

  public final int getAlpha(){
    return alpha;
  }

  public final int getBlue(){
    return blue;
  }

  public final int getArgb(){
    // Example: RED packs to 0xFFFF0000, which is a negative int because alpha 255 sets the sign
    // bit.
    return alpha << 24 | red << 16 | green << 8 | blue;
  }

  /**
   * The packed 0xAARRGGBB value; the same as getArgb.
   */
  public final int toArgb(){
    return getArgb();
  }

  public final int getGreen(){
    return green;
  }

  @Override
  public final Object clone(){
    // The argument order matches the alpha-first four-argument constructor.
    return new Color2(alpha, red, green, blue);
  }

  @Override
  public final int compareTo(Object other){
    // A non-Color2 argument makes this cast throw ClassCastException.
    Color2 col = (Color2)other;

    // Orders by packed value, highest first, using signed comparison, so a color with alpha 128 or
    // more packs negative and sorts after one with a lower alpha.
    if(col.getArgb() > this.getArgb()){
      return 1;
    } else {
      if(col.getArgb() < this.getArgb()){
        return -1;
      } else {
        return 0;
      }
    }
  }

  @Override
  public final boolean equals(Object other){
    // True exactly when the packed ARGB values match.
    return compareTo(other) == 0;
  }

  public final int getRed(){
    return red;
  }

  @Override
  public final String toString(){
    return String.format("", this.getArgb());
  }


}
