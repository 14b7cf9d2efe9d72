/*
 * A named SimpleValue; construction only parses the item through ComponentBase.
 */
package app.scripting.values;

import app.model.node.CodedItem;

public class TextValue extends SimpleValue {

	public TextValue(String name, CodedItem p) {
		super(name, p);
	}

}
