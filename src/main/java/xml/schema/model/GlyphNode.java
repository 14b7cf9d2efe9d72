/*
 * Base of an entity declaration of a document type: its name, public and system identifiers, the
 * literal value written in the declaration and the replacement text read for it.
 */
package xml.schema.model;

abstract class GlyphNode extends NodeBase {
	private String name;
	private String publicId;
	private String systemLiteral;
	private String literalValue;
	private String replacementText;

	protected GlyphNode(ExecutionContext root) {
		setOwner(root);
	}

	public final String getName() {
		return name;
	}

	public final String getPublicId() {
		return publicId;
	}

	/** The system identifier; an entity that has one is external. */
	public final String getSystemLiteral() {
		return systemLiteral;
	}

	/** The value between the quotes of an internal entity's declaration. */
	public final String getLiteralValue() {
		return literalValue;
	}

	/** The text the entity stands for: the literal value, or what was read from its system id. */
	public final String getReplacementText() {
		return replacementText;
	}
}
