/*
 * A HashTable that maps each added name to itself, with a frozen flag toggled by freeze and
 * unfreeze.
 */
package font.table;

import app.collections.generic.HashTable;

final class NameSet extends HashTable<String, String> {
	private boolean frozen;
	
	public NameSet() {
	}
	
	public final void addName(String name) {
		super.Add(name, name);
	}

	final void unfreeze() {
		this.frozen = false;
	}

	final void freeze() {
		this.frozen = true;
	}
}
