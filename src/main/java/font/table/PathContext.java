/*
 * Groups an AffineMatrix, a DoublePoint2 winding value and a PathState. A new state starts with a
 * fresh matrix, a fresh path state and DoublePoint2.LOWEST, and only the winding value can be
 * replaced later.
 */
package font.table;

final class PathContext {
    private AffineMatrix pathBuffer;
    private DoublePoint2 windingRule;
    private PathState strokeState;

    public PathContext() {
        pathBuffer = new AffineMatrix();
        windingRule = DoublePoint2.LOWEST;
        strokeState = new PathState();
    }

    final PathState getStrokeState() {
        return strokeState;
    }

    public final void setWindingRule(DoublePoint2 value) {
        windingRule = value;
    }

    public final DoublePoint2 getWindingRule() {
        return windingRule;
    }

    public final AffineMatrix getPathBuffer() {
        return pathBuffer;
    }
}
