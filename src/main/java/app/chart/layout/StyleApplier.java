/*
 * Receives a matrix from PathGroup.applyStyle, which calls it on every child.
 */
package app.chart.layout;

import drawing.paint.Matrix;

public interface StyleApplier {
   void applyStyle(Matrix matrix);
}
