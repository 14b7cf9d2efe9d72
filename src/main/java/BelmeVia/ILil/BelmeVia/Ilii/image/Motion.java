/*
 * Holder of a speed, an acceleration and an enabled flag; nothing here applies acceleration to
 * speed or consults enabled.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

public class Motion extends Shape2

{

    private double speed;

    /**
     * enabled defaults to false, so a new instance reports disabled until setEnabled(true) is
     * called.
     */
    private boolean enabled;

    private double acceleration;

    public final double getSpeed() {
        return this.speed;
    }

    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    public final void setAcceleration(double value) {
        this.acceleration = value;
    }

    public final double getAcceleration() {
        return this.acceleration;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setSpeed(double value) {
        this.speed = value;
    }
}
