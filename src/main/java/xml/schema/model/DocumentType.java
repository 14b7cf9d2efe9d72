/*
 * Document type node (node type 10): the root element name, the public and system ids and the
 * internal subset text. The general entities declared in the internal subset are offered as
 * GlyphId nodes through getEntities, and its attribute-list declarations, with their default
 * values, go into the declarations model that getSchemaSet returns; parameter entities and external
 * subsets are not read. The node is read-only and writes itself as a DOCTYPE declaration.
 */
package xml.schema.model;

public class DocumentType extends ChildNode {
	private final String name;
	private final String publicId;
	private final String systemId;
	private final String internalSubset;
	private final NamedNodeMap entities;
	/**
	 * The declarations of the document type; elements read their default attributes from its
	 * attribute-list table.
	 */
	private final ExecutionContext schemaSet;

	DocumentType(String name, String publicId, String systemId, String internalSubset, DocumentImpl doc) {
		super(doc);
		this.name = doc.getNameTable().translateName(name);
		this.publicId = publicId;
		this.systemId = systemId;
		this.internalSubset = internalSubset;
		this.entities = new NamedNodeMap(this);
		this.schemaSet = new ExecutionContext(doc.getNameTable());
		this.schemaSet.setName(this.name);
		if (internalSubset != null)
			readEntityDeclarations(internalSubset, doc);
	}

	/**
	 * A document type taken over from a reader that has read the declarations itself; it has no
	 * public or system id or subset text of its own.
	 */
	DocumentType(ExecutionContext schema, DocumentImpl doc) {
		super(doc);
		this.name = doc.getNameTable().translateName(schema.getName());
		this.publicId = null;
		this.systemId = null;
		this.internalSubset = null;
		this.entities = new NamedNodeMap(this);
		this.schemaSet = schema;
	}

	ExecutionContext getSchemaSet() {
		return schemaSet;
	}

	/**
	 * Adds one GlyphId per <!ENTITY name ...> declaration, skipping parameter entities, comments,
	 * processing instructions and quoted text. The first declaration of a name wins.
	 */
	private void readEntityDeclarations(String subset, DocumentImpl doc) {
		int pos = 0;
		while (pos < subset.length()) {
			if (subset.startsWith("<!--", pos)) {
				int end = subset.indexOf("-->", pos + 4);
				pos = end < 0 ? subset.length() : end + 3;
			} else if (subset.startsWith("<?", pos)) {
				int end = subset.indexOf("?>", pos + 2);
				pos = end < 0 ? subset.length() : end + 2;
			} else if (subset.startsWith("<!ENTITY", pos)) {
				pos = readEntity(subset, pos + 8, doc);
			} else if (subset.startsWith("<!ATTLIST", pos)) {
				pos = readAttributeList(subset, pos + 9);
			} else if (subset.charAt(pos) == '"' || subset.charAt(pos) == '\'') {
				int end = subset.indexOf(subset.charAt(pos), pos + 1);
				pos = end < 0 ? subset.length() : end + 1;
			} else {
				pos++;
			}
		}
	}

	private int readEntity(String s, int pos, DocumentImpl doc) {
		pos = skipSpace(s, pos);
		if (pos < s.length() && s.charAt(pos) == '%')
			return skipDeclaration(s, pos);
		int start = pos;
		while (pos < s.length() && CharStringSource.isNameChar(s.charAt(pos)))
			pos++;
		String entityName = s.substring(start, pos);
		pos = skipSpace(s, pos);
		String value = null;
		String publicLiteral = null;
		String systemLiteral = null;
		String notation = null;
		String[] literal = new String[1];
		if (s.startsWith("PUBLIC", pos)) {
			pos = readLiteral(s, skipSpace(s, pos + 6), literal);
			publicLiteral = literal[0];
			pos = readLiteral(s, skipSpace(s, pos), literal);
			systemLiteral = literal[0];
		} else if (s.startsWith("SYSTEM", pos)) {
			pos = readLiteral(s, skipSpace(s, pos + 6), literal);
			systemLiteral = literal[0];
		} else {
			pos = readLiteral(s, pos, literal);
			value = literal[0];
		}
		pos = skipSpace(s, pos);
		if (s.startsWith("NDATA", pos)) {
			pos = skipSpace(s, pos + 5);
			int n = pos;
			while (pos < s.length() && CharStringSource.isNameChar(s.charAt(pos)))
				pos++;
			notation = s.substring(n, pos);
		}
		if (entityName.length() != 0 && (value != null || systemLiteral != null)
				&& entities.getNamedItem(entityName) == null)
			entities.getNodes().addItem(new GlyphId(entityName, notation, publicLiteral, systemLiteral, value, doc));
		return skipDeclaration(s, pos);
	}

	/**
	 * Reads one <!ATTLIST element (name type default)*> declaration into the element's attribute
	 * list. A definition with a value (given plainly or after #FIXED) keeps it, quotes included, as
	 * its raw default; #REQUIRED and #IMPLIED give none. The first definition of a name wins.
	 */
	private int readAttributeList(String s, int pos) {
		pos = skipSpace(s, pos);
		int start = pos;
		while (pos < s.length() && CharStringSource.isNameChar(s.charAt(pos)))
			pos++;
		String elementName = s.substring(start, pos);
		NodeTable table = (NodeTable) schemaSet.getTable().lookup(elementName);
		if (table == null) {
			table = new NodeTable();
			table.setOwner(schemaSet);
			schemaSet.getTable().put(elementName, table);
		}
		while (true) {
			pos = skipSpace(s, pos);
			if (pos >= s.length() || s.charAt(pos) == '>')
				return pos + 1;
			start = pos;
			while (pos < s.length() && CharStringSource.isNameChar(s.charAt(pos)))
				pos++;
			String attributeName = s.substring(start, pos);
			if (attributeName.length() == 0)
				return skipDeclaration(s, pos);
			// The type is a name such as CDATA or ID, NOTATION followed by a group, or a group of
			// allowed values.
			pos = skipSpace(s, pos);
			if (s.startsWith("NOTATION", pos))
				pos = skipSpace(s, pos + 8);
			if (pos < s.length() && s.charAt(pos) == '(') {
				int end = s.indexOf(')', pos);
				pos = end < 0 ? s.length() : end + 1;
			} else {
				while (pos < s.length() && CharStringSource.isNameChar(s.charAt(pos)))
					pos++;
			}
			pos = skipSpace(s, pos);
			String rawValue = null;
			if (s.startsWith("#REQUIRED", pos)) {
				pos += 9;
			} else if (s.startsWith("#IMPLIED", pos)) {
				pos += 8;
			} else {
				if (s.startsWith("#FIXED", pos))
					pos = skipSpace(s, pos + 6);
				String[] literal = new String[1];
				int end = readLiteral(s, pos, literal);
				if (literal[0] == null)
					return skipDeclaration(s, pos);
				rawValue = s.substring(pos, end);
				pos = end;
			}
			if (rawValue != null && !declares(table, attributeName)) {
				EntityTextNode definition = new EntityTextNode(schemaSet);
				definition.setName(attributeName);
				definition.setRawValue(rawValue);
				definition.setParent(table);
				table.getItems().addItem(definition);
			}
		}
	}

	private static boolean declares(NodeTable table, String attributeName) {
		for (int i = 0; i < table.getItems().size(); i++) {
			if (attributeName.equals(table.getEntry(i).getName()))
				return true;
		}
		return false;
	}

	private static int skipSpace(String s, int pos) {
		while (pos < s.length() && CharStringSource.isWhitespace(s.charAt(pos)))
			pos++;
		return pos;
	}

	private static int readLiteral(String s, int pos, String[] literal) {
		literal[0] = null;
		if (pos >= s.length() || s.charAt(pos) != '"' && s.charAt(pos) != '\'')
			return pos;
		int end = s.indexOf(s.charAt(pos), pos + 1);
		if (end < 0)
			return s.length();
		literal[0] = s.substring(pos + 1, end);
		return end + 1;
	}

	/** The position after the '>' that ends the declaration, skipping quoted text. */
	private static int skipDeclaration(String s, int pos) {
		while (pos < s.length() && s.charAt(pos) != '>') {
			char c = s.charAt(pos);
			if (c == '"' || c == '\'') {
				int end = s.indexOf(c, pos + 1);
				pos = end < 0 ? s.length() : end + 1;
			} else {
				pos++;
			}
		}
		return pos + 1;
	}

	public NamedNodeMap getEntities() {
		return entities;
	}

	public String getPublicId() {
		return publicId;
	}

	public String getSystemId() {
		return systemId;
	}

	public String getInternalSubset() {
		return internalSubset;
	}

	@Override
	public int getNodeType() {
		return 10;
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
	public boolean isReadOnly() {
		return true;
	}

	@Override
	public NodeImpl copyNode(boolean deep) {
		return getOwnerDocument().createDocumentType(name, publicId, systemId, internalSubset);
	}

	@Override
	public void acceptVisitor(XmlWriter writer) {
		writer.writeDoctype(name, publicId, systemId, internalSubset);
	}
}
