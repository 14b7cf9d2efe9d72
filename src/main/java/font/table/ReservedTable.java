/*
 * A package-private, final TableBase subtype that declares no members of its own.
 */
package font.table;

final class ReservedTable extends TableBase {
}
