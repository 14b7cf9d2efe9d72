/*
 * Luminance and saturation helpers for the non-separable modes: luminance is a weighted channel
 * sum, setLuminance shifts every channel by one offset, and clipColor pulls out-of-range results
 * back toward that luminance before clamping. ColorSpaces fills one-element arrays as output
 * parameters.
 */
package blendmode;

import app.array2.Convert;
import app.array2.MathOps;
import app.geometry.matrix.ColorSpaces;

public final class ColorMath {

  public static float luminance(int red, int green, int blue) {
    return 0.3F * red + 0.59F * green + 0.11F * blue;
  }

  /**
   * Difference between the largest and smallest channel, taken on the unsigned values that maxInt8
   * and minInt8 select.
   */
  public static byte saturation(byte red, byte green, byte blue) {
    return (byte) ((MathOps.maxByte(MathOps.maxByte(red, green), blue) & 0xFF) - (MathOps.minByte(MathOps.minByte(red, green), blue) & 0xFF));
  }

  public static float argbLuminance(int color) {
    byte[] red = new byte[]{0};
    byte[] green = new byte[]{0};
    byte[] blue = new byte[]{0};
    ColorSpaces.unpackRgb(color, red, green, blue);
    return luminance(red[0] & 0xFF, green[0] & 0xFF, blue[0] & 0xFF);
  }

  public static int setLuminance(int color, float lum) {
    // Example: grey 100 with lum 150 gives delta 50 and channels of 150 each; channels may leave
    // 0..255 here, which clipColor handles, and the original alpha byte is kept.
    float delta = lum - argbLuminance(color);
    var red = Convert.toInt32FromSingle((color >> 16 & 255) + delta);
    var green = Convert.toInt32FromSingle((color >> 8 & 255) + delta);
    var blue = Convert.toInt32FromSingle((color & 255) + delta);
    return clipColor(red,green,blue,(byte)(color >>> 24));
  }

  public static int setSaturation(int color, byte sat) {
    byte[] rgb = new byte[3];
    // These arrays start at zero and serve only as outputs for unpackArgb.
    byte[] red = new byte[]{rgb[0]};
    byte[] green = new byte[]{rgb[1]};
    byte[] blue = new byte[]{rgb[2]};
    byte[] alphaOut = new byte[]{0};
    ColorSpaces.unpackArgb(color, red,green,blue,alphaOut);
    rgb[0] = red[0];
    rgb[1] = green[0];
    rgb[2] = blue[0];
    byte alpha = alphaOut[0];
    // Each entry pairs a channel index with its value.
    var channels = new byte[][] {{0, rgb[0]}, {1, rgb[1]}, {2, rgb[2]}};
    // Sort the entries ascending by channel value.
    for(var l = 0; l < 3; l++) {
      int minIndex = l;
      byte minValue;
      minValue = channels[l][1];

      for(var v = l + 1; v < 3; v++) {
        if ((channels[v][1] & 255) < (minValue & 255)) {
          minIndex = v;
          minValue = channels[v][1];
        }
      }

      byte[] swap = channels[minIndex];
      channels[minIndex] = channels[l];
      channels[l] = swap;
    }
    // The smallest channel becomes 0, the largest becomes sat and the middle keeps its relative
    // position; (200, 100, 50) with sat 60 gives (60, 20, 0).
    if ((channels[2][1] & 255) > (channels[0][1] & 255)) {
      channels[1][1] = Convert.toByteUnsigned(((channels[1][1] & 255) - (channels[0][1] & 255)) * (sat & 255) / ((channels[2][1] & 255) - (channels[0][1] & 255)));
      channels[2][1] = sat;
    } else {
      // Equal channels have no spread to scale, so all become 0.
      channels[1][1] = 0;
      channels[2][1] = 0;
    }
    channels[0][1] = 0;

    // Each entry's stored index puts its value back in its original channel.
    for(var l = 0; l < 3; l++) {
      rgb[channels[l][0] & 0xFF] = channels[l][1];
    }
    return ColorSpaces.packArgb(rgb[0],rgb[1],rgb[2],alpha);
  }

  public static byte argbSaturation(int color) {
    byte[] red = new byte[]{0};
    byte[] green = new byte[]{0};
    byte[] blue = new byte[]{0};
    ColorSpaces.unpackRgb(color, red, green, blue);

    return saturation(red[0], green[0], blue[0]);
  }


  /**
   * Moves channels toward the luminance until the lowest is 0 and the highest 255, then clamps;
   * lum, min and max are computed once from the inputs.
   */
  public static int clipColor(int red,int green, int blue, byte alpha) {
    float lum = luminance(red,green,blue);
    int min = MathOps.minInt(MathOps.minInt(red, green), blue);
    int max = MathOps.maxInt(MathOps.maxInt(red, green), blue);
    if (min < 0) {
      float range = lum - min;
      red = Convert.toInt32FromSingle((red - lum) * lum / range + lum);
      green = Convert.toInt32FromSingle((green - lum) * lum / range + lum);
      blue = Convert.toInt32FromSingle((blue - lum) * lum / range + lum);
    }

    // Example: (300, 100, 100) has lum 160, so red maps to 255 and green and blue to about 119.
    if (max > 255) {
      float headroom = 255.0F - lum;
      float range = max - lum;
      red = Convert.toInt32FromSingle((red - lum) * headroom / range + lum);
      green = Convert.toInt32FromSingle((green - lum) * headroom / range + lum);
      blue = Convert.toInt32FromSingle(lum + (blue - lum) * headroom / range);
    }

    return ColorSpaces.packArgb((byte)MathOps.maxInt(0, MathOps.minInt(255, red)),
        (byte)MathOps.maxInt(0, MathOps.minInt(255, green)),
        (byte)MathOps.maxInt(0, MathOps.minInt(255, blue)), alpha);
  }
}
