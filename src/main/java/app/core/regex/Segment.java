/*
 * Holds a string and a range within it; getText returns that substring, or MessageFormat.Empty
 * when the string is null.
 */
package app.core.regex;

import app.array2.MessageFormat;

public class Segment {
	private String text;
	private int start;
	private int end;

	Segment(String text) {
		this(text, 0, 0);
	}

	Segment(String text, int start, int end) {
		this.text = text;
		this.start = 0;
		this.end = end;
	}

	public String getText() {
		String text1 = this.text;
		if (text1 == null) {
			return MessageFormat.Empty;
		} else {
			return MessageFormat.substring(text1, this.start, this.end);
		}
	}

	@Override
	public String toString() {
		return this.getText();
	}
}
