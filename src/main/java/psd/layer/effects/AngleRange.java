/*
 * A band of four angles plus three shift values: it rises from start to peak, stays flat to
 * highPeak and falls to end. The angle setters renormalize so that a band crossing 0 compares as
 * increasing numbers, and writeTo folds the angles back below 360.
 */
package psd.layer.effects;

import app.geometry.ByteConverter;
import app.array2.MathOps;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class AngleRange {
    private short startAngle;
    private short peakAngle;
    private short highPeakAngle;
    private short endAngle;
    private short startShift;
    private short peakShift;
    private short endShift;

    public AngleRange() {
        startShift = 0;
        peakShift = 0;
        endShift = 0;
    }

    /**
     * Reads seven shorts at offsets 0 to 12, so data needs at least 14 bytes. The angles pass
     * through the normalizing setters, and the shifts are kept as read.
     */
    public AngleRange(byte[] data) {
        this.setStartAngle(ByteConverter.readShort(data, 0));
        this.setPeakAngle(ByteConverter.readShort(data, 2));
        this.setHighPeakAngle(ByteConverter.readShort(data, 4));
        this.setEndAngle(ByteConverter.readShort(data, 6));
        this.startShift = ByteConverter.readShort(data, 8);
        this.peakShift = ByteConverter.readShort(data, 10);
        this.endShift = ByteConverter.readShort(data, 12);
    }

    /**
     * Checks the pairs in order and lifts a later angle by 360 when it is below the one before it.
     * For example, with start 315 and peak 345, a highPeak of 15 is stored as 375 and an end of 45
     * as 405.
     */
    private void normalizeAngles() {
        if (this.peakAngle < this.startAngle) {
            this.peakAngle = (short) (this.peakAngle + 360);
        }

        if (this.highPeakAngle < this.peakAngle) {
            this.highPeakAngle = (short) (this.highPeakAngle + 360);
        }

        if (this.endAngle < this.highPeakAngle) {
            this.endAngle = (short) (this.endAngle + 360);
        }
    }

    public final short getPeakShift() {
        return this.peakShift;
    }

    /**
     * True when angle or angle + 360 lies on the plateau; for example, 10 matches a plateau of 345
     * to 375 through 370.
     */
    public final boolean containsAngle(double angle) {
        return angle >= this.peakAngle && angle <= this.highPeakAngle || angle + 360.0D >= this.peakAngle && angle + 360.0D <= this.highPeakAngle;
    }

    public final short getStartShift() {
        return this.startShift;
    }

    public final void setStartAngle(short angle) {
        this.startAngle = angle;
        this.normalizeAngles();
    }

    public final short getEndShift() {
        return this.endShift;
    }

    public final void setEndAngle(short angle) {
        this.endAngle = angle;
        this.normalizeAngles();
    }

    /**
     * Picks the nearer edge by comparing the remainders of angle minus start and end minus angle,
     * then divides the distance from that edge by the ramp width. For ChannelBoundsA and angle
     * 150, 15 beats 75, so it gives 15 / (165 - 135) = 0.5.
     */
    public final double fractionAt(double angle) {
        double afStart;
        if (MathOps.abs((angle - (double) this.startAngle) % 360.0D) <= MathOps.abs((this.endAngle - angle) % 360.0D)) {
            afStart = (double) this.startAngle;
            return (angle - afStart + 360.0D) % 360.0D / (double) (this.peakAngle - (short) ((int) afStart));
        } else {
            afStart = (double) this.endAngle;
            return (afStart - angle + 360.0D) % 360.0D / (afStart - (double) ((int) this.highPeakAngle));
        }
    }

    /**
     * Angles are reduced mod 360, so a lifted 405 is written as 45; shifts are written unchanged.
     */
    public final void writeTo(SubStream s) {
        s.writeAll(ByteConverter.shortToBytes((short) (this.startAngle % 360)));
        s.writeAll(ByteConverter.shortToBytes((short) (this.peakAngle % 360)));
        s.writeAll(ByteConverter.shortToBytes((short) (this.highPeakAngle % 360)));
        s.writeAll(ByteConverter.shortToBytes((short) (this.endAngle % 360)));
        s.writeAll(ByteConverter.shortToBytes(this.startShift));
        s.writeAll(ByteConverter.shortToBytes(this.peakShift));
        s.writeAll(ByteConverter.shortToBytes(this.endShift));
    }

    public final void setHighPeakAngle(short angle) {
        this.highPeakAngle = angle;
        this.normalizeAngles();
    }

    public final void setPeakAngle(short angle) {
        this.peakAngle = angle;
        this.normalizeAngles();
    }

    /**
     * Same wrap-aware test as containsAngle, but over the whole band from start to end, including
     * both ramps.
     */
    public final boolean containsRange(double angle) {
        return angle >= this.startAngle && angle <= this.endAngle || angle + 360.0D >= this.startAngle && angle + 360.0D <= this.endAngle;
    }
}
