/*
 * Empty final class with no members or behaviour.
 */
package font.table;

final class Marker2 {
}
