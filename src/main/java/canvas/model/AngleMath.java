/*
 * Converts angles between degrees and radians with one multiplication each; toRadians(90) is about
 * 1.5708.
 */
package canvas.model;

public final class AngleMath {

  public static double toRadians(double angle) {
    return angle * 0.017453292519943295;
  }

  public static double toDegrees(double angle) {
    return angle * 57.29577951308232;
  }
}
