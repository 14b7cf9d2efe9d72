/*
 * Mutable holder pairing a double value with a BoundingBox.
 */
package font.table;

final class Metric {

	public double value;

	public BoundingBox bounds;
}
