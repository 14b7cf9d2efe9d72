/*
 * A named ResultHolder; construction only parses the item through ComponentBase.
 */
package app.scripting.values;

import app.model.node.CodedItem;

public class NumberValue extends ResultHolder  {

	public NumberValue(String name, CodedItem value) {
		super(name,value);
	}

}
