/*
 * Encoding marker whose constructor accepts an x, y pair but keeps no state.
 */
package font.table;

final class DoublePoint implements EncodingMarker {
    public DoublePoint(double x, double y) {
    }
}
