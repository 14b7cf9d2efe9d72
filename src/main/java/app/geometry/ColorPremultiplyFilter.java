/*
 * Wraps another TextShaper: after the delegate fills the pixel array, every pixel that is not
 * fully opaque has its colour channels scaled by alpha/255 in place.
 */
package app.geometry;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;

public class ColorPremultiplyFilter implements TextShaper {
  private final TextShaper delegate;

  public ColorPremultiplyFilter(TextShaper delegate) {
    this.delegate = delegate;
  }

  public static int unpremultiply(int pixel) {
    // Masking through long takes the top byte unsigned, so alpha always falls in 0 to 255.
    int alpha = (int) (((long) pixel & 0xFFFFFFFFL) >> 24);
    int red = (int) ((((long) pixel & 0xFFFFFFFFL) >> 16) & 0xFF);
    int green = (int) ((((long) pixel & 0xFFFFFFFFL) >> 8) & 0xFF);
    int blue = pixel & 0xFF;

    // At alpha 255 the scaling would return each channel unchanged, so that work is skipped.
    if (alpha != 255) {
      red = scaleChannel(red, alpha);
      green = scaleChannel(green, alpha);
      blue = scaleChannel(blue, alpha);
    }

    return (alpha << 24) | (red << 16) | (green << 8) | blue;
  }

  // Rounded channel * alpha / 255
  public static int scaleChannel(int channel, int alpha) {
    // For channel 200 and alpha 128: 25600 + 128 = 25728, then (25728 + 100) >> 8 = 100, matching
    // 200 * 128 / 255 ≈ 100.4.
    int scaled = (channel * alpha) + 128;
    return ((scaled + (scaled >> 8)) >> 8);
  }

  @Override
  public void shape(Rect2 masterRect, int[] pixels, Point2 viewportPoint, Point2 trackPoint) {
    this.delegate.shape(masterRect, pixels, viewportPoint, trackPoint);

    for (int i = 0; i < pixels.length; i++) {
      // Pixels whose alpha byte is 0xFF are left untouched.
      if ((((long) pixels[i] & 0xFFFFFFFFL) & 0xFF000000L) != 0xFF000000L) {
        pixels[i] = unpremultiply(pixels[i]);
      }
    }
  }
}
