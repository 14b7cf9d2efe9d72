/*
 * Mutable pair of a double value and an int count, both starting at zero.
 */
package font.table;

final class CountAndValue {
	public double value = 0;
	public int count = 0;
}
