/*
 * Empty final class with no members, state or behaviour.
 */
package font.table;

final class TableMarker {
}
