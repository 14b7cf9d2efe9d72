/*
 * One schema document as it is compiled: its target namespace, the id of the running compilation
 * (enterStyle), which its components copy once they are compiled, the ids declared in it and its
 * global attribute groups.
 */
package xpath.expr;

import app.array2.GuidFormatter;

public class SchemaDocument extends SchemaObject {

	GuidFormatter enterStyle = GuidFormatter.newGuid();

	private String targetNamespace;

	private final java.util.Map<String, SchemaObject> ids = new java.util.HashMap<String, SchemaObject>();

	public String getTargetNamespace() {
		return targetNamespace;
	}

	public void setTargetNamespace(String value) {
		targetNamespace = value;
	}

	/**
	 * The global attribute groups of the document by qualified name, which attribute group
	 * references are resolved against.
	 */
	private final ObjectMap attributeGroups = new ObjectMap();

	final ObjectMap getAttributeGroups() {
		return attributeGroups;
	}

	/** The components of the document by their id attribute. */
	final java.util.Map<String, SchemaObject> getIds() {
		return ids;
	}
}
