/*
 * Adds nothing to RasterRecordBase; only the type name differs.
 */
package app.drawing.shapes;

final class EmfPlusRasterBitmapRecord extends RasterRecordBase {
}
