/*
 * Wraps a named TypedValue around a given item, or around ColorConstants.DEFAULT.
 */
package app.scripting.values;

import app.model.node.CodedItem;
import app.model.node.ColorConstants;

public class NamedValue extends TypedValue {

	public NamedValue(String name) {
		super(name, ColorConstants.DEFAULT);
	}
	
	public NamedValue(String name, CodedItem p) {
		super(name, p);
	}

}
