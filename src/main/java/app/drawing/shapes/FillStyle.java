/*
 * A brush as the renderer keeps it: apply makes it the paint of the renderer's graphics before a
 * shape is filled.
 */
package app.drawing.shapes;

abstract class FillStyle {
    abstract void apply(Renderer renderer);
}
