/*
 * Read-only entity reference node that keeps an interned entity name and resolves its content
 * through the owner document's document type. resolveChildren fills empty children lazily, and
 * computeStringValue builds a string from the definition's public and system ids. acceptVisitor
 * emits the reference as &name;, and setNodeValue always throws.
 */
package xml.schema.model;

import app.arrays.InvalidArgumentException2;
import app.arrays.RequestInfo;
import app.arrays.StringHelper;

public class EntityRef extends ChildNode implements ParentNode {
	private ChildNode parent;
	private String entityName;

	protected EntityRef(String name, DocumentImpl doc) {
		super(doc);
		// The name is checked before it is interned in the document's name table, so an invalid
		// name fails without storing anything.
		ValueConverter.checkName(name);
		this.entityName = doc.getNameTable().translateName(name);
	}

	/**
	 * Returns null when there is no document type or entity map, or when the named item is not a
	 * GlyphId.
	 */
	private GlyphId lookupEntityDef() {
		DocumentType docType = getOwnerDocument().findDocumentType();
		if (docType == null) {
			return null;
		}
		if (docType.getEntities() == null) {
			return null;
		}
		NodeImpl entity = docType.getEntities().getNamedItem(getName());
		if (entity instanceof GlyphId) {
			return (GlyphId) entity;
		}
		return null;
	}

	@Override
	public NodeImpl copyNode(boolean deep) {
		return new EntityRef(getName(), getOwnerDocument());
	}

	final void resolveChildren() {
		// Runs only while there are no children, so repeated calls add nothing. An unknown entity
		// gets a single empty text node; a known one gets deep copies of its definition's
		// children.
		if (getFirstChild() == null && getOwnerDocument().findDocumentType() != null) {
			NodeImpl entityDef = lookupEntityDef();
			if (entityDef == null) {
				insertChildInternal(getOwnerDocument().createTextNode(StringHelper.EMPTY), null, false, true);
				return;
			}
			int i = 0;
			while (i < entityDef.getChildNodes().getCount()) {
				insertChildInternal(entityDef.getChildNodes().item(i).copyNode(true), null, false, true);
				i++;
			}
		}
	}

	@Override
	int getXPathType() {
		return 4;
	}

	final String computeStringValue() {
		GlyphId entityDef = lookupEntityDef();
		if (entityDef == null) {
			return StringHelper.EMPTY;
		}
		// When one id is null or empty, the other is returned as is; a combined value is built
		// only when both are present.
		if (entityDef.getPublicId() == null || entityDef.getPublicId().length() == 0) {
			return entityDef.getSystemId();
		}
		if (entityDef.getSystemId() == null || entityDef.getSystemId().length() == 0) {
			return entityDef.getPublicId();
		}
		RequestInfo sistemeID = null;
		try {
			sistemeID = new RequestInfo(entityDef.getSystemId());
		} catch (InvalidArgumentException2 e2) {
		}
		UriResolverBase errorHandler = getOwnerDocument().getErrorHandler();
		// A document error handler, when set, produces the combined value in place of the
		// RequestInfo constructor.
		if (errorHandler != null) {
			return errorHandler.resolve(sistemeID, entityDef.getPublicId()).toString();
		}
		return new RequestInfo(sistemeID, entityDef.getPublicId()).toString();
	}

	@Override
	public ChildNode lastChildNode() {
		return this.parent;
	}

	public String getEntityName() {
		return this.entityName;
	}

	@Override
	public String getName() {
		return this.entityName;
	}

	@Override
	public String getLocalName() {
		return this.entityName;
	}

	public String getBaseUri() {
		return null;
	}

	@Override
	public void setLastChildNode(ChildNode p) {
		this.parent = p;
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}

	@Override
	public void setNodeValue(String value) {
		throw new XPathParseException("entity reference cannot be set value.");
	}

	@Override
	public void acceptVisitor(XmlWriter writer) {
		writer.writeText("&");
		writer.writeName(getName());
		writer.writeText(";");
	}

	@Override
	public String getNodeData() {
		return super.getNodeData();
	}

	@Override
	public int getNodeType() {
		return 5;
	}
}
