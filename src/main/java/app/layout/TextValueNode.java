/*
 * A TextField subtype holding a text string that getText returns as is.
 */
package app.layout;

public final class TextValueNode extends TextField {
	private String text;

	public final String getText() {
		return this.text;
	}
}
