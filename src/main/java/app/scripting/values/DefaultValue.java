/*
 * Wraps a named TypedValue around a given item, or around ColorConstants.DEFAULT when only a name
 * is passed.
 */
package app.scripting.values;

import app.model.node.CodedItem;
import app.model.node.ColorConstants;

public class DefaultValue extends TypedValue {

	public DefaultValue(String name) {
		super(name, ColorConstants.DEFAULT);
	}

	public DefaultValue(String name, CodedItem p) {
		super(name, p);
	}

}
