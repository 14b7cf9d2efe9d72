/*
 * A named ComponentBase; construction only parses the item into its component.
 */
package app.scripting.values;

import app.model.node.CodedItem;

public class ResultHolder extends ComponentBase {

	public ResultHolder(String name, CodedItem p) {
		super(name, p);
	}

}
