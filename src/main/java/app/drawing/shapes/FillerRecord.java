/*
 * Declares a subclass of BaseCompositeContext that adds no members of its own.
 */
package app.drawing.shapes;

final class FillerRecord extends BaseCompositeContext {
}
