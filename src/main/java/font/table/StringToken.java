/*
 * Unchecked exception for an operation that a kind of font does not offer; its subclass NameToken
 * is what MetricFont throws when glyphs or tables are asked of a metrics-only font.
 */
package font.table;

class StringToken extends UnsupportedOperationException {
	StringToken(String message) {
		super(message);
	}
}
