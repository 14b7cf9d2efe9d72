/*
 * A TextField subtype holding a text string that getText returns as is.
 */
package app.layout;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextField;

public final class TextValueNode extends TextField {
	private String text;

	public final String getText() {
		return this.text;
	}
}
