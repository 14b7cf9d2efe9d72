/*
 * Names a TypedValue around an item; all the work happens in TypedValue.
 */
package app.scripting.values;

import app.model.node.CodedItem;

public class BoolValue extends TypedValue {

	public BoolValue(String name, CodedItem value) {
		super(name, value);
	}

}
