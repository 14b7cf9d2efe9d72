/*
 * A complex type of a schema, as far as identity constraints ask about it: its content type
 * (getContentKind: 0 text only, 1 empty, 2 element only, 3 mixed). anyType is the ur-type, whose
 * content is mixed.
 */
package xpath.expr;

class SchemaType extends CurveSegment {

	private static final SchemaType ANY_TYPE = new SchemaType(3);

	private final int contentKind;

	SchemaType(int contentKind) {
		this.contentKind = contentKind;
	}

	static SchemaType anyType() {
		return ANY_TYPE;
	}

	public int getContentKind() {
		return contentKind;
	}
}
