/*
 * A named BaseValue; construction only parses the item through ComponentBase.
 */
package app.scripting.values;

import app.model.node.CodedItem;

public class RecordValue extends BaseValue {
	
	public RecordValue(String name, CodedItem p) {
		super(name, p);
	}

}
