/*
 * A named SimpleValue; construction only parses the item through ComponentBase.
 */
package app.scripting.values;

import app.model.node.CodedItem;

public class ValueFactory extends SimpleValue {

	public ValueFactory(String name, CodedItem p) {
		super(name, p);
	}

}
