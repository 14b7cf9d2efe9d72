/*
 * Exception that only passes its message on to FontParseException3.
 */
package font.table;

final class FontParseException6 extends FontParseException3 {

	public FontParseException6(String message) {
		super(message);
	}
}
