/*
 * Marker that Parser.match creates when a rule fails, before it wraps the failure in a
 * WrappedFontException; it carries no data of its own.
 */
package font.table;

final class ParseErrorInfo {
}
