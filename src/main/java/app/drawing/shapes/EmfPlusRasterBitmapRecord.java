/*
 * Adds nothing to BaseCompositeContext; only the type name differs.
 */
package app.drawing.shapes;

final class EmfPlusRasterBitmapRecord extends BaseCompositeContext {
}
