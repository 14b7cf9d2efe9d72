/*
 * An EncodingMarker whose constructor accepts two double arrays and two doubles.
 */
package font.table;

class DoubleArrayPoints implements EncodingMarker {
    public DoubleArrayPoints(double[] xValues, double[] yValues, double abstractCoordinate, double y) {
    }
}
