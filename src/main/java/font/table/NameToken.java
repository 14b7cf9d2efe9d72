/*
 * Specialises StringToken by type alone, with no added state or behaviour.
 */
package font.table;

final class NameToken extends StringToken {
	public NameToken(String value) {
		super(value);
	}
}
