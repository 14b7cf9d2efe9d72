/*
 * Parse error for malformed substitution data, optionally wrapping a cause.
 */
package font.table;

class SubstFormatException extends FontParseError {

	public SubstFormatException(String s) {
		super(s);
	}

	public SubstFormatException(String s, RuntimeException e) {
		super(s, e);
	}
}
