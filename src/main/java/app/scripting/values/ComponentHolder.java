/*
 * A named ComponentBase; construction only parses the item into its component.
 */
package app.scripting.values;

import app.model.node.CodedItem;

public class ComponentHolder extends ComponentBase {

	public ComponentHolder(String name, CodedItem p) {
		super(name, p);
	}

}
