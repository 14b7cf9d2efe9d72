/*
 * Positions the single end marker on the last path vertex. Its matrix is translated, rotated,
 * scaled and offset. The angle comes from the last segment when b is set, otherwise from n3.
 */
package app.css;

import app.array2.MathOps;
import app.canvas.FloatPoint;
import app.collections2.ResizableList;
import drawing.paint.Matrix;

final class EndMarkerPlacer extends MarkerRenderer {
    
    @Override
    protected final String getMarkerName() {
        return "marker-end";
    }
    
    @Override
    protected final void positionMarkers(final FloatPoint[] array, float n, float n2, final ResizableList<Matrix> list, float n3, final boolean b, final float n4) {
        final Matrix matrix = list.get(0);
        final FloatPoint duplicate = array[array.length - 1].duplicate();
        final FloatPoint duplicate2 = array[array.length - 2].duplicate();
        if (b) {
            // The direction runs from the second-to-last vertex to the last one in degrees: (2,2)
            // to (0,2) gives 180.
            n3 = (float)(MathOps.atan2(duplicate.y() - duplicate2.y(), duplicate.x() - duplicate2.x()) * 180.0 / 3.141592653589793);
        }
        matrix.translate(duplicate.x(), duplicate.y());
        matrix.rotate(n3);
        matrix.scale(n4, n4);
        matrix.translate(n, n2);
    }
}
