/*
 * Tracks the running minimum and maximum of the red, green and blue values of the ArgbColor
 * colors passed to expandToInclude, exposing them as channels 1, 2 and 3. Each call widens a bound
 * only where the color falls outside it.
 */
package app.codec.huffman;

import drawing.paint.ArgbColor;

/**
 * Class for finding the spread of ArgbColor colors.
 */
final class ChannelBounds {
  private double maxChannel1 = 0.0;
  /**
   * Minima start at Double.MAX_VALUE so the first color sets them, while maxima start at 0.0, so
   * before any call each minimum exceeds its maximum.
   */
  private double minChannel1 = Double.MAX_VALUE;
  private double maxChannel2 = 0.0;
  private double minChannel2 = Double.MAX_VALUE;
  private double maxChannel3 = 0.0;
  private double minChannel3 = Double.MAX_VALUE;

  final double getMinChannel1() {
    return minChannel1;
  }

  final double getMaxChannel1() {
    return maxChannel1;
  }

  final void expandToInclude(ArgbColor color) {
    if (maxChannel1 < color.getRed()) {
      maxChannel1 = color.getRed();
    }
    if (minChannel1 > color.getRed()) {
      minChannel1 = color.getRed();
    }
    if (maxChannel2 < color.getGreen()) {
      maxChannel2 = color.getGreen();
    }
    if (minChannel2 > color.getGreen()) {
      minChannel2 = color.getGreen();
    }
    if (maxChannel3 < color.getBlue()) {
      maxChannel3 = color.getBlue();
    }
    if (minChannel3 > color.getBlue()) {
      minChannel3 = color.getBlue();
    }
  }

  final double getMinChannel2() {
    return minChannel2;
  }

  final double getMaxChannel2() {
    return maxChannel2;
  }

  final double getMinChannel3() {
    return minChannel3;
  }

  final double getMaxChannel3() {
    return maxChannel3;
  }
}
