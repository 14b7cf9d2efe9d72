/*
 * Fixed band rising from 135 to 165 degrees, flat to 195, falling to 225.
 */
package psd.layer.effects;

final class ChannelBoundsA extends AngleRange {
    ChannelBoundsA(Hue2Resource value) {
        this.setStartAngle((short) 135);
        this.setPeakAngle((short) 165);
        this.setHighPeakAngle((short) 195);
        this.setEndAngle((short) 225);
    }
}
