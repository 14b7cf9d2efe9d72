/*
 * Places markers on the interior vertices of a path. prepareMarker adds shape elements to a parent
 * and registers each one's matrix in the first matrix list. positionMarkers then fills that list
 * in vertex order, one matrix per interior vertex. Each matrix moves the marker to its vertex,
 * rotates it, scales it and applies the n, n2 offset.
 */
package app.css;

import app.array2.MathOps;
import app.array2.StringUtils2;
import app.canvas.FloatPoint;
import app.chart.layout.ShapeElement;
import app.collections2.ResizableList;
import drawing.paint.Matrix;
import psd.error.ArgumentException;

final class MidMarkerPlacer extends MarkerRenderer {
    @Override
    protected final void prepareMarker(ShapeElement pathElementImpl, FloatPoint[] array, ResizableList<ShapeElement>[] array2, ResizableList<Matrix>[] array3) {
        // Creates vertex count minus three new elements, so 5 vertices give 2. Each element is set
        // up with a fresh Matrix and registered in array2[0], array3[0] and as a child of
        // pathElementImpl.
        final int n = array.length - 3;
        if (n > 0) {
            for (int i = 0; i < n; ++i) {
                final ShapeElement pathElementImpl2 = new ShapeElement();
                pathElementImpl2.setTable(new Matrix());
                array2[0].add(pathElementImpl2);
                array3[0].add(pathElementImpl2.getImage());
                pathElementImpl.addChild(pathElementImpl2);
            }
        }
    }
    
    @Override
    protected final String getMarkerName() {
        return "marker-mid";
    }
    
    @Override
    protected final void positionMarkers(FloatPoint[] vertices, final float n, final float n2, final ResizableList<Matrix> list, float n3, final boolean b, final float n4) {
        final int length = vertices.length;
        final int size = list.size();
        // Vertex 0 and the last vertex are skipped. The list needs at least length - 2 matrices,
        // and any matrices after those are left untouched.
        final int n5 = length - 2;
        if (length < 3) {
            return;
        }
        if (size < n5) {
            throw new ArgumentException(StringUtils2.formatInvariant("Invalid count of transform matrices. The count of transform matrices must be equal to {0}.", n5));
        }
        for (int i = 1; i <= n5; ++i) {
            final Matrix matrix = list.get(i - 1);
            final FloatPoint x = vertices[i - 1];
            final FloatPoint y = vertices[i];
            float n6 = n3;
            if (b) {
                // Both directions are in degrees, and the result is their average: an
                // incoming 0 and an outgoing 90 give n6 = 45. Without b, every vertex uses the
                // fixed n3.
                final float outgoing = (float)(MathOps.atan2(vertices[i + 1].y() - y.y(), vertices[i + 1].x() - y.x()) * 180.0 / 3.141592653589793);
                n6 = (outgoing + (float)(MathOps.atan2(y.y() - x.y(), y.x() - x.x()) * 180.0 / 3.141592653589793)) * 0.5f;
            }
            // Translate first so the rotation and scale act about the vertex; the final translate
            // applies the n, n2 offset.
            matrix.translate(y.x(), y.y());
            matrix.rotate(n6);
            matrix.scale(n4, n4);
            matrix.translate(n, n2);
        }
    }
}
