/*
 * Positions the single start marker on the first path vertex. Its matrix is translated, rotated,
 * scaled and offset. The angle comes from the first segment when b is set, otherwise from n3.
 */
package app.css;

import app.array2.MathOps;
import app.canvas.FloatPoint;
import app.collections2.ResizableList;
import drawing.paint.Matrix;

final class StartMarkerPlacer extends MarkerRenderer {
    @Override
    protected final String getMarkerName() {
        return "marker-start";
    }
    
    @Override
    protected final void positionMarkers(final FloatPoint[] array, float n, float n2, final ResizableList<Matrix> list, float n3, final boolean b, final float n4) {
        final Matrix matrix = list.get(0);
        final FloatPoint duplicate = array[0].duplicate();
        final FloatPoint duplicate2 = array[1].duplicate();
        if (b) {
            // The direction runs from vertex 0 to vertex 1 in degrees: (0,0) to (0,5) gives 90.
            n3 = (float)(MathOps.atan2(duplicate2.y() - duplicate.y(), duplicate2.x() - duplicate.x()) * 180.0 / 3.141592653589793);
        }
        matrix.translate(duplicate.x(), duplicate.y());
        matrix.rotate(n3);
        matrix.scale(n4, n4);
        matrix.translate(n, n2);
    }
}
