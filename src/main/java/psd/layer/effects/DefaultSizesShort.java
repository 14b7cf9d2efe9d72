/*
 * Angle-range preset with start, peak, high-peak and end angles of 15, 45, 75 and 105.
 */
package psd.layer.effects;

final class DefaultSizesShort extends AngleRange
{
  DefaultSizesShort(final Hue2Resource block){
      super();
      this.setStartAngle((short)15);
      this.setPeakAngle((short)45);
      this.setHighPeakAngle((short)75);
      this.setEndAngle((short)105);
  }
}
