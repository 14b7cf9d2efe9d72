/*
 * Entity node (node type 6) declared in a document type: its name, the notation of an unparsed
 * entity, the public and system ids of an external one, and for an internal entity the replacement
 * text. The children are the replacement text read as XML content, on first use; external
 * entities have none. The node is read-only and is not written or copied.
 */
package xml.schema.model;

import app.arrays.InvalidStateException;

final class GlyphId extends NodeImpl implements ParentNode {
	private final String name;
	private final String notationName;
	private final String publicId;
	private final String systemId;
	private final String replacementText;
	private ChildNode lastChild;
	private boolean contentRead;

	GlyphId(String name, String notationName, String publicId, String systemId, String replacementText, DocumentImpl doc) {
		super(doc);
		this.name = name;
		this.notationName = notationName;
		this.publicId = publicId;
		this.systemId = systemId;
		this.replacementText = replacementText;
	}

	/** Reads the replacement text into children once, before the children are first looked at. */
	@Override
	public ChildNode lastChildNode() {
		if (!contentRead) {
			contentRead = true;
			if (replacementText != null && replacementText.length() != 0)
				readContent();
		}
		return lastChild;
	}

	/** The text is read inside a stand-in element, whose content becomes the children. */
	private void readContent() {
		DocumentImpl doc = getOwnerDocument();
		XmlStreamReader reader = new XmlStreamReader("<e>" + replacementText + "</e>", 9,
				new ResolveOptions(doc.getNameTable(), null, null, 0));
		reader.moveNextNode();
		reader.moveNextNode();
		while (reader.getState() == 1 && reader.getDepth() > 0) {
			NodeImpl node = doc.readNextNode(reader);
			if (node == null)
				break;
			insertChildNoCheck(node, false);
		}
	}

	@Override
	public void setLastChildNode(ChildNode node) {
		lastChild = node;
	}

	public String getPublicId() {
		return publicId;
	}

	public String getSystemId() {
		return systemId;
	}

	public String getNotationName() {
		return notationName;
	}

	@Override
	public int getNodeType() {
		return 6;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getLocalName() {
		return name;
	}

	@Override
	public NodeImpl copyNode(boolean deep) {
		throw new InvalidStateException("'Entity' and 'Notation' nodes cannot be cloned.");
	}

	/** Entity declarations are written as part of their document type's internal subset. */
	@Override
	public void acceptVisitor(XmlWriter writer) {
	}
}
