/*
 * Mutable holder for a tag, a name and an arbitrary value, set and read through plain accessors.
 * There is no constructor, so a new instance starts with tag 0 and null name and value.
 */
package font.table;

class Composite2 {

	private int tag;

	private String name;

	private Object value;

	public final int getTag() {
		return this.tag;
	}

	public final String getName() {
		return this.name;
	}

	public final Object getValue() {
		return this.value;
	}

	public final void setValue(Object value) {
		this.value = value;
	}

	public final void setTag(int tag) {
		this.tag = tag;
	}

	public final void setName(String name) {
		this.name = name;
	}
}
