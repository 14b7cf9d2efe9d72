/*
 * Adds nothing to BaseCompositeContext; it is only a separate concrete type.
 */
package app.drawing.shapes;

final class EmfPlusRasterRecord extends BaseCompositeContext {
}
