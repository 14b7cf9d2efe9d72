/*
 * Presets an angle range whose four angles sit 30 apart, from 255 up to 345.
 */
package psd.layer.effects;

final class DefaultLevels extends AngleRange
{

    DefaultLevels(final Hue2Resource h2)
    {
        super();
        this.setStartAngle((short) 255);
        this.setPeakAngle((short) 285);
        this.setHighPeakAngle((short) 315);
        this.setEndAngle((short) 345);
    }
}
