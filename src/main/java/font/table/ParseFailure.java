/*
 * Parse exception that hands its message and the runtime exception that caused it straight to
 * FontParseException3.
 */
package font.table;

final class ParseFailure extends FontParseException3{
	public ParseFailure(String message, RuntimeException second){
		super(message, second);
	}
}
