/*
 * Bundles a scale, starting at 1, with a transform matrix that starts as a fresh identity matrix.
 */
package app.css;

import drawing.paint.Matrix;

final class TransformState {
    float scale = 1.0F;
    Matrix transformMatrix = new Matrix();

    TransformState() {
    }
}
