/*
 * A named ResultHolder; construction only parses the item through ComponentBase.
 */
package app.scripting.values;

import app.model.node.CodedItem;

public class ShortValue extends ResultHolder {

	public ShortValue(String name, CodedItem value) {
		super(name, value);
	}

}
