/*
 * A constraining facet of a simple type restriction (maxInclusive, pattern, whiteSpace, ...): its
 * value as written in the schema, whether it is fixed, and its annotation. getFacetKind gives the
 * facet's flag.
 */
package xpath.expr;

public abstract class FacetBase extends SchemaObject {

	private String value;

	private boolean fixed;

	private SchemaAnnotation annotation;

	abstract int getFacetKind();

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isFixed() {
		return fixed;
	}

	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}

	public SchemaAnnotation getAnnotation() {
		return annotation;
	}

	public void setAnnotation(SchemaAnnotation value) {
		annotation = value;
	}
}
