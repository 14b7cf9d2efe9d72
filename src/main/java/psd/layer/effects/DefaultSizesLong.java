/*
 * Angle-range preset with start, peak, high-peak and end angles of 75, 105, 135 and 165.
 */
package psd.layer.effects;

final class DefaultSizesLong extends AngleRange
{
  DefaultSizesLong(final Hue2Resource block){
      super();
      this.setStartAngle((short)75);
      this.setPeakAngle((short)105);
      this.setHighPeakAngle((short)135);
      this.setEndAngle((short)165);
  }
}
