/*
 * Base of the schema components that the schema classes of this package build and file by name:
 * the schema object of xml.schema.model, with its position, parent and source document, and the
 * prefix and id it was read with. reportError raises an error about a component to the validation
 * event handler, or throws it when there is no handler.
 */
package xpath.expr;

import xml.schema.model.SchemaException;

public abstract class SchemaObject extends xml.schema.model.XmlNode {

	private String prefix;

	private String id;

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String value) {
		prefix = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		id = value;
	}

	public void setLineNumber(int value) {
		setLine(value);
	}

	public void setLinePosition(int value) {
		setColumn(value);
	}

	/**
	 * The schema document the object was read into: its nearest ancestor that is one. Running out
	 * of parents throws, naming the object and its position.
	 */
	final SchemaDocument getSchema() {
		for (xml.schema.model.XmlNode node = getParent(); node != null; node = node.getParent()) {
			if (node instanceof SchemaDocument)
				return (SchemaDocument) node;
		}
		throw new app.arrays.SystemException(app.arrays.StringHelper.formatMessage("INTERNAL ERROR: Parent object is not set properly : {0} ({1},{2})", getName(), Integer.valueOf(getLine()), Integer.valueOf(getColumn())));
	}

	static void reportError(CompositeNode handler, String message, app.arrays.SystemException inner) {
		SchemaException error = new SchemaException(message, inner);
		if (handler == null) {
			throw error;
		}
		handler.dispatch(null, new ValidationEvent(error, 0));
	}
}
