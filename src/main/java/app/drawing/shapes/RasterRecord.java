/*
 * Declares a final record type that adds nothing, so all behaviour comes from
 * BaseCompositeContext.
 */
package app.drawing.shapes;

final class RasterRecord extends BaseCompositeContext {
}
