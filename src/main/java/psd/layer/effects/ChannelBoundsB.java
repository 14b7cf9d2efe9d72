/*
 * Fixed band rising from 195 to 225 degrees, flat to 255, falling to 285.
 */
package psd.layer.effects;

final class ChannelBoundsB extends AngleRange {
    ChannelBoundsB(Hue2Resource value) {
        this.setStartAngle((short) 195);
        this.setPeakAngle((short) 225);
        this.setHighPeakAngle((short) 255);
        this.setEndAngle((short) 285);
    }
}
