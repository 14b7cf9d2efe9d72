/*
 * An EncodingMarker whose constructor accepts two double arrays and two doubles.
 */
package font.table;

class DoubleArrayPoints implements EncodingMarker {
    private double[] xValues;
    private double[] yValues;

    /** The bounding box xMin, yMin, xMax, yMax, as the x pair and the y pair. */
    public DoubleArrayPoints(double xMin, double yMin, double xMax, double yMax) {
        this.xValues = new double[] { xMin, xMax };
        this.yValues = new double[] { yMin, yMax };
    }

    public DoubleArrayPoints(double[] xValues, double[] yValues, double abstractCoordinate, double y) {
    }
}
