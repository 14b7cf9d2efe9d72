/*
 * The device-aspect-ratio media feature: a ratio of two numbers, read as PointValue reads the
 * aspect-ratio feature.
 */
package app.scripting.values;

import app.model.node.CodedItem;

public class FontParseError extends PointValue {

	public FontParseError(String name, CodedItem value) {
		super(name, value);
	}
}
