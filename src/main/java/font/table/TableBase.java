/*
 * Declares an empty package-private abstract base type with no members.
 */
package font.table;

abstract class TableBase {
}
