/*
 * A named ComponentHolder; construction only parses the item through ComponentBase.
 */
package app.scripting.values;

import app.model.node.CodedItem;

public class ArrayValue extends ComponentHolder {

	public ArrayValue(String name, CodedItem p) {
		super(name, p);
	}

}
