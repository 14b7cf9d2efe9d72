/*
 * Accumulates channel sums and a pixel count for one color bucket and yields their average;
 * ordering, equality and the hash code all depend only on the count.
 */
package css.values.quantize;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;

public class ColorBox implements Comparable {

  private int alphaSum;
  private int blueSum;
  private int count;
  private int greenSum;
  private int redSum;

  public ColorBox(int alpha, int red, int green, int blue) {
    addPixel(alpha, red, green, blue);
  }

  /**
   * Keeps six bits per channel in an 18-bit key: r 255, g 0, b 7 gives (63<<12)+0+1 = 258049.
   */
  public static int colorKey(int r, int g, int b) {
    return (r >> 2 << 12) + (g >> 2 << 6) + (b >> 2);
  }

  public void addPixel(int alpha, int red, int green, int blue) {
    this.alphaSum += alpha;
    this.redSum += red;
    this.greenSum += green;
    this.blueSum += blue;
    this.count += 1;
  }

  /**
   * The alpha sum is not used, so the result is always opaque. The count is at least 1 because the
   * constructor adds a pixel, so the truncating divisions never divide by zero.
   */
  public Color2 average() {
    int j = this.redSum / this.count;
    int k = this.greenSum / this.count;
    int l = this.blueSum / this.count;

    if (j < 0) {
    	j = 0;
    }
    
	if (j > 255) {
		j = 255;
	}
    
    if (k < 0) {
    	k = 0;
    }
    
	if (k > 255) {
		k = 255;
	}
	
    if (l < 0) {
    	l = 0;
    }
    
	if (l > 255) {
		l = 255;
	}
	
    return Color2.fromArgb(255, j, k, l);
  }

  public int compareBoxes(ColorBox other) {
    return hashCode() - other.hashCode();
  }

  public boolean sameBox(ColorBox colorBox2) {
    if (colorBox2 == null) {
      return false;
    }
    if(colorBox2 == this) {
        return true;
    }
    return hashCode() == colorBox2.hashCode();
  }

  @Override
  public int compareTo(Object other) {
    return compareBoxes((ColorBox) other);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if ((other instanceof ColorBox)) {
      return sameBox((ColorBox) other);
    }
    return false;
  }

  /**
   * The negated count makes larger boxes compare as smaller and sort first; boxes of equal count
   * are equal.
   */
  @Override
  public int hashCode() {
    return -this.count;
  }
}
