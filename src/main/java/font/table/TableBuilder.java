/*
 * The logger handle that TableFactory creates for ExceptionLogger. The font code looks it up
 * before each report but records nothing through it, so it carries no state.
 */
package font.table;

class TableBuilder {
}
