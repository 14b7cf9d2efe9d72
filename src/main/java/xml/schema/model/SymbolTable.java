/*
 * Declarations of one kind from a document type, by name, in the order they were added. Each table
 * belongs to the ExecutionContext of its document type.
 */
package xml.schema.model;

import java.util.LinkedHashMap;

abstract class SymbolTable {
	private final ExecutionContext context;
	private final LinkedHashMap<String, Object> table = new LinkedHashMap<String, Object>();

	protected SymbolTable(ExecutionContext context) {
		this.context = context;
	}

	final ExecutionContext getContext() {
		return context;
	}

	/** The declaration stored under name, or null. */
	final Object lookup(String name) {
		return table.get(name);
	}

	final boolean containsKey(String name) {
		return table.containsKey(name);
	}

	final void put(String name, Object value) {
		table.put(name, value);
	}
}
