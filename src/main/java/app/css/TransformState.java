/*
 * Bundles a scale, starting at 1, with a transform matrix taken from duplicate() of CanvasMatrix's
 * default.
 */
package app.css;

import app.lib.core.system.drawing.svg.canvas.CanvasMatrix;

final class TransformState {
    float scale = 1.0F;
    CanvasMatrix transformMatrix = CanvasMatrix.getDefault().duplicate();

    TransformState() {
    }
}
