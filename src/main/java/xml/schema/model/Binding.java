/*
 * Holds a binding's scope node, name and position index, all fixed at construction; only scope and
 * index have getters.
 */
package xml.schema.model;

public class Binding extends app.arrays.EmptyValue {
	// binding name.
	private String name;
	private int index;
	private SchemaException scope;

	Binding(SchemaException node, String name, int index) {
		scope = node;
		this.name = name;
		this.index = index;
	}

	public SchemaException getScope() {
		return scope;
	}

	public int getIndex() {
		return index;
	}
}
