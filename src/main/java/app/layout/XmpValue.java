/*
 * Base of the parts of a PDF/A extension schema description (schemas, their fields and
 * properties): the value a part takes when metadata is read against the schema, and the
 * description text written out with the part.
 */
package app.layout;

public abstract class XmpValue {
	private String value;
	private final String description;

	protected XmpValue(String value, String description) {
		this.value = value;
		this.description = description;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDescription() {
		return description;
	}
}
