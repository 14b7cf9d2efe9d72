/*
 * Wraps a named TypedValue around a given item, or around ColorConstants.DEFAULT when only a name
 * is passed.
 */
package app.scripting.values;

import app.model.node.CodedItem;
import app.model.node.ColorConstants;

public class StringValue extends TypedValue {

	public StringValue(String name) {
		super(name, ColorConstants.DEFAULT);
	}
	
	public StringValue(String name, CodedItem p) {
		super(name, p);
	}

}
