/*
 * A named ComponentBase; construction only parses the item into its component.
 */
package app.scripting.values;

import app.model.node.CodedItem;

public class BaseValue extends ComponentBase {
	
	public BaseValue(String name, CodedItem p) {
		super(name, p);
	}

}
