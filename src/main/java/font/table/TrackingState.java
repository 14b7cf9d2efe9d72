/*
 * Public, changeable fields for the last x, y and time values. Callers read and write them
 * directly.
 */
package font.table;

final class TrackingState {
    public double lastX;
    public double lastY;
    /**
     * This starts at Long.MIN_VALUE, while the coordinates start at 0.0.
     */
    public long lastTime = Long.MIN_VALUE;

    public TrackingState() {
    }
}
