/*
 * Final class with no fields or methods.
 */
package font.table;

final class Marker {
}
