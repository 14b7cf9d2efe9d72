/*
 * Walk state for CurveStroker, adding only the isSmooth mode flag.
 */
package app.geometry.pathing;

final class CurveState extends PathState {
    public boolean isSmooth = false;
}
