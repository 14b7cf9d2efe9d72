/*
 * Holds one element's attributes in a list plus a table from qualified name to list position.
 * addAttribute rejects duplicate names, attaches the attribute to this node's state and records
 * its position; findAttribute and getAttributeAt return null for unknown names or entries that are
 * not Attribute objects.
 */
package xpath.expr;

import app.array2.StringUtils2;
import app.collections.GrowableList;
import app.collections.Hashtable2;
import app.collections.IndexedList;
import psd.error.InvalidOperationException;

final class ElementAttributes extends NodeBase {
	private Hashtable2 indexByName;
	private GrowableList attributeList;
	private String name;

	ElementAttributes(ElementState state) {
		this.indexByName = new Hashtable2();
		this.attributeList = new GrowableList();
		attachTo(state);
	}

	public final IndexedList getAttributeList() {
		return this.attributeList;
	}

	public final String getName() {
		return this.name;
	}

	public final Attribute getAttribute(String name) {
		Attribute result = findAttribute(name);
		return result;
	}

	public final Attribute findAttribute(String name) {
		// The table holds the attribute's position in attributeList as an Integer, which is then
		// used to fetch the entry.
		Object iNode = this.indexByName.getValue2(name);
		if (iNode == null)
			return null;
		Object obj = this.attributeList.get4(((Integer) iNode).intValue());
		if ((obj instanceof Attribute))
			return (Attribute) obj;
		return null;
	}

	public final void addAttribute(Attribute attr) {
		// A duplicate qualified name throws before anything changes, so a failed add leaves both
		// the table and the list untouched.
		if (this.indexByName.getValue2(attr.getQualifiedName()) != null) {
			throw new InvalidOperationException(StringUtils2
					.formatInvariant(
							"Attribute definition for {0} was already added at element {1}.",
							attr.getQualifiedName(), this.name));
		}

		attr.attachTo(getState());

		// The stored position is the list size at this moment, so the first attribute added maps
		// to 0 and the third to 2.
		this.indexByName.replaceEntry(attr.getQualifiedName(),
				this.attributeList.size());
		this.attributeList.indexOf2(attr);
	}

	public final Attribute getAttributeAt(int index) {
		Object obj = this.attributeList.get4(index);
		if ((obj instanceof Attribute))
			return (Attribute) obj;
		return null;
	}

	public final void setName(String value) {
		this.name = value;
	}
}
