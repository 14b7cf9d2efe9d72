/*
 * Non-validating XML text reader. It reads one node per moveNextNode and reports it through the
 * AbstractXmlStream accessors: getKind is the node type, getPrefix the prefix, getNamespaceUri
 * the namespace URI, getLocalName the local name, getValue the value and getBaseUri the base
 * URI. Attributes of the current element are visited with moveToFirstAttribute,
 * moveToNextAttribute and moveToAttribute, and moveToElement moves back to the element;
 * moveToAttributeValue reads an attribute's value as one text node. Character references and the
 * five predefined entities are expanded; other entity references are reported as nodes of type
 * 5. A document type declaration is one node whose value is the internal subset, with its PUBLIC
 * and SYSTEM ids as named values. Nesting is the whitespace handling: 0 reports whitespace-only
 * text, 1 reports it only where xml:space is "preserve", and 2 never. As Measurable it gives the line (getSize) and column (getLength) where
 * the current node starts.
 */
package xml.schema.model;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import app.arrays.InvalidStateException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;

public class XmlStreamReader extends AbstractXmlStream implements Measurable {
	private static final String XML_NS = "http://www.w3.org/XML/1998/namespace";
	private static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";

	/**
	 * The whole input is kept in memory; every read works by index into this string.
	 */
	private final String text;
	private final StringTranslator nameTable;
	/**
	 * Index of the next unread character; advance keeps line and lineStart in step with it
	 * whenever a newline is passed.
	 */
	private int pos;
	private int line = 1;
	/**
	 * Index just after the last newline passed, so the 1-based column is pos - lineStart + 1.
	 */
	private int lineStart;
	/**
	 * 1 while reading, 3 once the input is exhausted and 4 after release; moveNextNode returns
	 * false in the last two.
	 */
	private int state;
	private int nesting;
	/** Line and column where the current node starts. */
	private int nodeLine;
	private int nodeColumn;
	/** Kept for external resources, which this reader does not load. */
	private UriResolverBase errorHandler;

	/** The current node, or the element whose attribute is current. */
	private int kind;
	private String prefix = "";
	private String localName = "";
	private String namespaceUri = "";
	private String value = "";
	private int depth;
	private boolean emptyElement;
	/**
	 * Each entry is {prefix, local name, namespace URI, value}, with the first three taken from
	 * the name table.
	 */
	private final ArrayList<String[]> attributes = new ArrayList<String[]>();
	/**
	 * Holds the PUBLIC and SYSTEM ids of a document type node; getAttribute(key) reads it while
	 * the node kind is 10.
	 */
	private final HashMap<String, String> namedValues = new HashMap<String, String>();
	/** Index of the current attribute, or -1 on the node itself. */
	private int attributeIndex = -1;
	/** True while positioned on the text of an attribute value. */
	private boolean onAttributeValue;
	/**
	 * Set on an end tag or empty element so that its namespace scope stays in force while the node
	 * is current; the next moveNextNode pops it first.
	 */
	private boolean pendingPop;
	/**
	 * Stack of open qualified element names; an end tag must match its top, and a nonempty stack
	 * at end of input is an error.
	 */
	private final ArrayList<String> openElements = new ArrayList<String>();
	/**
	 * One prefix map per open element plus the root map at index 0; resolve searches from the top
	 * down, so inner declarations hide outer ones.
	 */
	private final ArrayList<HashMap<String, String>> scopes = new ArrayList<HashMap<String, String>>();
	/**
	 * Parallel to scopes: the top entry is the xml:space state in force, inherited by each new
	 * element unless its own xml:space attribute changes it.
	 */
	private final ArrayList<Boolean> preserveSpace = new ArrayList<Boolean>();

	/** Reads the XML text xml; the fragment type is accepted for documents and elements alike. */
	public XmlStreamReader(String xml, int fragmentType, ResolveOptions context) {
		this.text = xml == null ? "" : xml;
		// Names are passed through translateName so that equal names can share one string from the
		// table.
		this.nameTable = context != null && context.getNameTable() != null ? context.getNameTable() : new getGradientStops().defaultNameTable;
		// The bottom scope, which is never popped, binds xml and xmlns, and binds the default
		// namespace to "" unless the context's namespaces resolve "" to something else.
		HashMap<String, String> root = new HashMap<String, String>();
		root.put("xml", XML_NS);
		root.put("xmlns", XMLNS_NS);
		root.put("", "");
		if (context != null && context.getNamespaces() != null)
			root.put("", nonNull(context.getNamespaces().resolveNamespace("")));
		scopes.add(root);
		preserveSpace.add(Boolean.FALSE);
	}

	/** Reads the whole stream and decodes it by its byte order mark, UTF-8 when it has none. */
	public XmlStreamReader(AsyncStream stream, StringTranslator nameTable) {
		this(decode(stream), 9, new ResolveOptions(nameTable, null, null, 0));
	}

	/** Reads the whole stream as a fragment of the given type, as the String constructor does. */
	public XmlStreamReader(AsyncStream stream, int fragmentType, ResolveOptions context) {
		this(decode(stream), fragmentType, context);
	}

	private static String decode(AsyncStream stream) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		// Reads until the stream returns 0 or less, then picks the charset from the leading byte
		// order mark.
		while ((n = stream.read(buffer, 0, buffer.length)) > 0)
			out.write(buffer, 0, n);
		byte[] b = out.toByteArray();
		// The BOM bytes are skipped when decoding; for example FE FF followed by 00 41 decodes as
		// UTF-16BE to "A".
		if (b.length >= 2 && (b[0] & 0xFF) == 0xFE && (b[1] & 0xFF) == 0xFF)
			return new String(b, 2, b.length - 2, StandardCharsets.UTF_16BE);
		if (b.length >= 2 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xFE)
			return new String(b, 2, b.length - 2, StandardCharsets.UTF_16LE);
		if (b.length >= 3 && (b[0] & 0xFF) == 0xEF && (b[1] & 0xFF) == 0xBB && (b[2] & 0xFF) == 0xBF)
			return new String(b, 3, b.length - 3, StandardCharsets.UTF_8);
		return new String(b, StandardCharsets.UTF_8);
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	public void setErrorHandler(UriResolverBase handler) {
		errorHandler = handler;
	}

	public int getNesting() {
		return nesting;
	}

	public void setNesting(int value) {
		nesting = value;
	}

	public void close() {
		release();
	}

	/**
	 * Reports the line and column of the current read position, which may lie past the start of
	 * the node being read.
	 */
	private XPathParseException error(String message) {
		return new XPathParseException(message, null, line, pos - lineStart + 1);
	}

	// ---- reading

	@Override
	public boolean moveNextNode() {
		// After the end of input or release, further calls keep returning false without reading.
		if (state == 3 || state == 4)
			return false;
		state = 1;
		attributeIndex = -1;
		onAttributeValue = false;
		// The pop deferred from the previous node happens only now, before depth is computed for
		// the new node.
		if (pendingPop) {
			popElement();
			pendingPop = false;
		}
		attributes.clear();
		namedValues.clear();
		emptyElement = false;
		prefix = "";
		namespaceUri = "";
		value = "";
		// Loops only when readText drops a whitespace run; any other node returns on the first
		// pass.
		while (true) {
			if (pos >= text.length()) {
				if (!openElements.isEmpty())
					throw error("Unexpected end of file while element '" + openElements.get(openElements.size() - 1) + "' is open.");
				state = 3;
				kind = 0;
				localName = "";
				depth = 0;
				return false;
			}
			// Depth is taken before the node is read; readStartTag and readEndTag set it again
			// after pushing or matching the element.
			depth = openElements.size();
			nodeLine = line;
			nodeColumn = pos - lineStart + 1;
			if (text.charAt(pos) == '<')
				readMarkup();
			else if (!readText())
				continue;
			return true;
		}
	}

	/**
	 * Reads text up to the next markup or entity reference; false when it was whitespace that is
	 * not reported. An entity reference at the start is read as a node of its own.
	 */
	private boolean readText() {
		// A reference to a non-predefined entity at the start of text becomes a node of type 5 by
		// itself.
		if (text.charAt(pos) == '&' && isEntityReferenceAhead()) {
			readEntityReference();
			return true;
		}
		StringBuilder sb = new StringBuilder();
		boolean whitespaceOnly = true;
		while (pos < text.length()) {
			char c = text.charAt(pos);
			if (c == '<')
				break;
			// Text stops before such a reference so that the next call reports it: "ab&foo;cd"
			// gives text "ab", entity foo, then text "cd".
			if (c == '&') {
				if (isEntityReferenceAhead())
					break;
				sb.append(readReference(false));
				whitespaceOnly = false;
				continue;
			}
			if (!CharStringSource.isWhitespace(c))
				whitespaceOnly = false;
			advance(c);
			sb.append(c);
		}
		return finishText(sb, whitespaceOnly);
	}

	/** True when the reference at pos names an entity other than the predefined ones. */
	private boolean isEntityReferenceAhead() {
		// readReference moves pos on success, so the position and line are saved and restored to
		// make this a pure lookahead.
		int save = pos;
		int saveLine = line;
		int saveStart = lineStart;
		String expanded = readReference(false);
		pos = save;
		line = saveLine;
		lineStart = saveStart;
		return expanded == null;
	}

	private boolean finishText(StringBuilder sb, boolean whitespaceOnly) {
		if (whitespaceOnly) {
			// Top of the xml:space stack, so the innermost xml:space setting decides.
			boolean preserved = preserveSpace.get(preserveSpace.size() - 1);
			// Whitespace outside the root element is kept only when nesting is 0; with nesting 1
			// it must also be under xml:space="preserve".
			if (nesting == 2 || nesting == 1 && !preserved || openElements.isEmpty() && nesting != 0)
				return false;
			// 14 marks whitespace kept under xml:space="preserve", 13 any other kept whitespace.
			kind = preserved ? 14 : 13;
		} else {
			if (openElements.isEmpty())
				throw error("Text is not allowed outside the root element.");
			kind = 3;
		}
		// Text values report "\r\n" and a lone "\r" as "\n".
		value = normalizeLineEnds(sb.toString());
		localName = "";
		return true;
	}

	private void readEntityReference() {
		// Unlike readReference, this reads the name up to ';' by itself and leaves value empty,
		// since the entity is not expanded.
		pos++;
		int start = pos;
		while (pos < text.length() && text.charAt(pos) != ';')
			pos++;
		if (pos >= text.length())
			throw error("Unterminated entity reference.");
		String name = text.substring(start, pos);
		pos++;
		if (!CharStringSource.isValidName(name))
			throw error("'" + name + "' is not a valid entity name.");
		kind = 5;
		localName = nameTable.translateName(name);
		value = "";
	}

	/** Expands a character reference or predefined entity at pos; null for any other entity. */
	private String readReference(boolean inAttribute) {
		// The body is everything between '&' and the next ';', for example "#x41" or "amp".
		int end = text.indexOf(';', pos);
		if (end < 0)
			throw error("Unterminated reference.");
		String body = text.substring(pos + 1, end);
		String result;
		// "#x41" parses in radix 16 to 65, and "#65" in radix 10 gives the same character.
		if (body.startsWith("#x"))
			result = codePoint(body.substring(2), 16);
		else if (body.startsWith("#"))
			result = codePoint(body.substring(1), 10);
		else if (body.equals("lt"))
			result = "<";
		else if (body.equals("gt"))
			result = ">";
		else if (body.equals("amp"))
			result = "&";
		else if (body.equals("quot"))
			result = "\"";
		else if (body.equals("apos"))
			result = "'";
		else
			return null;
		// pos is moved only when the reference is expanded; on null it stays at the '&'.
		pos = end + 1;
		return result;
	}

	private String codePoint(String digits, int radix) {
		// parseInt rejects bad digits and toChars rejects values outside the code point range;
		// both are IllegalArgumentException and become a parse error.
		try {
			return new String(Character.toChars(Integer.parseInt(digits, radix)));
		} catch (IllegalArgumentException e) {
			throw error("Invalid character reference '" + digits + "'.");
		}
	}

	private void advance(char c) {
		pos++;
		if (c == '\n') {
			line++;
			lineStart = pos;
		}
	}

	private static String normalizeLineEnds(String s) {
		// "\r\n" is replaced first, so it becomes one "\n" and not two.
		return s.indexOf('\r') < 0 ? s : s.replace("\r\n", "\n").replace('\r', '\n');
	}

	private void readMarkup() {
		if (text.startsWith("<?", pos))
			readProcessingInstruction();
		else if (text.startsWith("<!--", pos))
			readComment();
		else if (text.startsWith("<![CDATA[", pos))
			readCData();
		else if (text.startsWith("<!DOCTYPE", pos))
			readDocType();
		else if (text.startsWith("</", pos))
			readEndTag();
		else
			readStartTag();
	}

	/**
	 * Returns the text before terminator and moves past the terminator, passing each character
	 * through advance so line counting holds across multiline comments and sections.
	 */
	private String until(String terminator, String what) {
		int end = text.indexOf(terminator, pos);
		if (end < 0)
			throw error("Unterminated " + what + ".");
		String s = text.substring(pos, end);
		for (int i = pos; i < end + terminator.length(); i++)
			advance(text.charAt(i));
		return s;
	}

	private void readProcessingInstruction() {
		pos += 2;
		String name = readName();
		String data = until("?>", "processing instruction");
		// Whitespace between the target and the data is dropped: "<?pi   data?>" gives value
		// "data".
		int i = 0;
		while (i < data.length() && CharStringSource.isWhitespace(data.charAt(i)))
			i++;
		data = normalizeLineEnds(data.substring(i));
		localName = nameTable.translateName(name);
		value = data;
		// A processing instruction named exactly "xml" is the XML declaration, reported as kind
		// 17.
		kind = "xml".equals(name) ? 17 : 7;
	}

	private void readComment() {
		pos += 4;
		value = normalizeLineEnds(until("-->", "comment"));
		localName = "";
		kind = 8;
	}

	private void readCData() {
		if (openElements.isEmpty())
			throw error("CDATA is not allowed outside the root element.");
		pos += 9;
		value = normalizeLineEnds(until("]]>", "CDATA section"));
		localName = "";
		kind = 4;
	}

	private void readDocType() {
		pos += 9;
		skipWhitespace();
		localName = nameTable.translateName(readName());
		skipWhitespace();
		if (text.startsWith("PUBLIC", pos)) {
			pos += 6;
			skipWhitespace();
			namedValues.put("PUBLIC", readQuoted());
			skipWhitespace();
			namedValues.put("SYSTEM", readQuoted());
		} else if (text.startsWith("SYSTEM", pos)) {
			pos += 6;
			skipWhitespace();
			namedValues.put("SYSTEM", readQuoted());
		}
		skipWhitespace();
		value = "";
		if (pos < text.length() && text.charAt(pos) == '[') {
			pos++;
			int start = pos;
			int nested = 0;
			// A ']' ends the internal subset only at nesting level 0, so brackets nested inside it
			// do not end it early.
			while (pos < text.length() && (text.charAt(pos) != ']' || nested > 0)) {
				char c = text.charAt(pos);
				// Quoted literals are skipped as a whole, so a bracket inside quotes such as "]"
				// never affects nesting.
				if (c == '\'' || c == '"') {
					int close = text.indexOf(c, pos + 1);
					if (close < 0)
						throw error("Unterminated literal in the document type.");
					while (pos <= close)
						advance(text.charAt(pos));
					continue;
				}
				if (c == '[')
					nested++;
				else if (c == ']')
					nested--;
				advance(c);
			}
			if (pos >= text.length())
				throw error("Unterminated internal subset.");
			value = normalizeLineEnds(text.substring(start, pos));
			pos++;
			skipWhitespace();
		}
		// After the ids and the optional internal subset only whitespace may precede the closing
		// '>'.
		if (pos >= text.length() || text.charAt(pos) != '>')
			throw error("Invalid document type declaration.");
		pos++;
		kind = 10;
	}

	private String readQuoted() {
		if (pos >= text.length() || text.charAt(pos) != '"' && text.charAt(pos) != '\'')
			throw error("A quoted literal was expected.");
		char q = text.charAt(pos++);
		int end = text.indexOf(q, pos);
		if (end < 0)
			throw error("Unterminated literal.");
		String s = text.substring(pos, end);
		// Advances through the closing quote as well, counting any newlines in the literal.
		while (pos <= end)
			advance(text.charAt(pos));
		return s;
	}

	private void skipWhitespace() {
		while (pos < text.length() && CharStringSource.isWhitespace(text.charAt(pos)))
			advance(text.charAt(pos));
	}

	private String readName() {
		int start = pos;
		// Reads while characters are name characters; the result must then pass isValidName, so an
		// empty name is an error.
		while (pos < text.length() && CharStringSource.isNameChar(text.charAt(pos)))
			pos++;
		String name = text.substring(start, pos);
		if (!CharStringSource.isValidName(name))
			throw error("Invalid name '" + name + "'.");
		return name;
	}

	private void readEndTag() {
		pos += 2;
		String name = readName();
		skipWhitespace();
		if (pos >= text.length() || text.charAt(pos) != '>')
			throw error("'>' expected after the end tag of '" + name + "'.");
		pos++;
		// Only the innermost open element may be closed, compared by its qualified name as
		// written.
		if (openElements.isEmpty() || !openElements.get(openElements.size() - 1).equals(name))
			throw error("The end tag '" + name + "' does not match the open element.");
		setName(name);
		// The element's scope is still on the stack here because the pop is deferred, so its
		// prefix resolves as it did for the start tag.
		namespaceUri = nameTable.translateName(resolve(prefix));
		kind = 15;
		depth = openElements.size() - 1;
		// Depth is that of the element's start tag, and the element is popped at the next read.
		pendingPop = true;
	}

	private void popElement() {
		openElements.remove(openElements.size() - 1);
		scopes.remove(scopes.size() - 1);
		preserveSpace.remove(preserveSpace.size() - 1);
	}

	private void setName(String qualifiedName) {
		int colon = qualifiedName.indexOf(':');
		prefix = nameTable.translateName(colon < 0 ? "" : qualifiedName.substring(0, colon));
		localName = nameTable.translateName(colon < 0 ? qualifiedName : qualifiedName.substring(colon + 1));
	}

	private String resolve(String p) {
		for (int i = scopes.size() - 1; i >= 0; i--) {
			String uri = scopes.get(i).get(p);
			if (uri != null)
				return uri;
		}
		return null;
	}

	private void readStartTag() {
		pos++;
		String name = readName();
		// Declarations are collected for the whole tag first, so an xmlns attribute written after
		// a prefixed name still applies to it.
		HashMap<String, String> scope = new HashMap<String, String>();
		ArrayList<String[]> raw = new ArrayList<String[]>();
		// Starts from the inherited xml:space state; an xml:space attribute in this tag overrides
		// it.
		boolean preserve = preserveSpace.get(preserveSpace.size() - 1);
		while (true) {
			// Checked before skipping so that each attribute must follow whitespace: "<a
			// b='1'c='2'>" fails at c.
			boolean spaced = pos < text.length() && CharStringSource.isWhitespace(text.charAt(pos));
			skipWhitespace();
			if (pos >= text.length())
				throw error("Unterminated start tag '" + name + "'.");
			char c = text.charAt(pos);
			if (c == '>' || c == '/')
				break;
			if (!spaced)
				throw error("Whitespace is required between attributes.");
			String attrName = readName();
			skipWhitespace();
			if (pos >= text.length() || text.charAt(pos) != '=')
				throw error("'=' expected after attribute '" + attrName + "'.");
			pos++;
			skipWhitespace();
			String attrValue = readAttributeValue();
			// Duplicates are found by the qualified name as written.
			for (String[] a : raw)
				if (a[0].equals(attrName))
					throw error("Attribute '" + attrName + "' is given twice.");
			raw.add(new String[] { attrName, attrValue });
			// xmlns sets the default namespace and xmlns:p binds p, both only for this element and
			// its content.
			if (attrName.equals("xmlns"))
				scope.put("", attrValue);
			else if (attrName.startsWith("xmlns:"))
				scope.put(attrName.substring(6), attrValue);
			else if (attrName.equals("xml:space"))
				preserve = "preserve".equals(attrValue);
		}
		if (text.charAt(pos) == '/') {
			pos++;
			if (pos >= text.length() || text.charAt(pos) != '>')
				throw error("'>' expected after '/'.");
			emptyElement = true;
		}
		pos++;
		// The element is pushed before names are resolved so that its own declarations count for
		// its name and its attributes.
		openElements.add(name);
		scopes.add(scope);
		preserveSpace.add(preserve);
		setName(name);
		// resolve returns null only when no scope binds the prefix, including the root bindings
		// for xml and xmlns.
		String uri = resolve(prefix);
		if (uri == null)
			throw error("Namespace prefix '" + prefix + "' is not declared.");
		namespaceUri = nameTable.translateName(uri);
		// Attribute names are resolved only after all declarations in the tag are known.
		for (String[] a : raw) {
			int colon = a[0].indexOf(':');
			String p = colon < 0 ? "" : a[0].substring(0, colon);
			String local = colon < 0 ? a[0] : a[0].substring(colon + 1);
			String ns;
			// Namespace declarations are placed in the xmlns namespace; unprefixed attributes get
			// "" and not the default namespace.
			if (a[0].equals("xmlns") || p.equals("xmlns"))
				ns = XMLNS_NS;
			else if (p.length() == 0)
				ns = "";
			else {
				ns = resolve(p);
				if (ns == null)
					throw error("Namespace prefix '" + p + "' is not declared.");
			}
			// Each stored value keeps the expanded references and the whitespace normalization
			// from readAttributeValue.
			attributes.add(new String[] { nameTable.translateName(p), nameTable.translateName(local), nameTable.translateName(ns), a[1] });
		}
		kind = 1;
		depth = openElements.size() - 1;
		// An empty element is reported once as kind 1 with isEmptyElement true, then popped like
		// an end tag at the next read.
		if (emptyElement)
			pendingPop = true;
	}

	/** A quoted attribute value with references expanded and whitespace characters made spaces. */
	private String readAttributeValue() {
		if (pos >= text.length() || text.charAt(pos) != '"' && text.charAt(pos) != '\'')
			throw error("A quoted attribute value was expected.");
		char q = text.charAt(pos++);
		StringBuilder sb = new StringBuilder();
		while (true) {
			if (pos >= text.length())
				throw error("Unterminated attribute value.");
			char c = text.charAt(pos);
			if (c == q) {
				pos++;
				return sb.toString();
			}
			if (c == '<')
				throw error("'<' is not allowed in an attribute value.");
			if (c == '&') {
				String expanded = readReference(true);
				if (expanded == null)
					throw error("Entity references other than the predefined ones are not supported in attribute values.");
				sb.append(expanded);
				continue;
			}
			// A "\r\n" pair counts as one character, so "a\r\nb" reads as "a b".
			if (c == '\r' && pos + 1 < text.length() && text.charAt(pos + 1) == '\n')
				c = text.charAt(++pos);
			advance(c);
			// Tab, carriage return and newline each become one space.
			sb.append(c == '\t' || c == '\r' || c == '\n' ? ' ' : c);
		}
	}

	// ---- Measurable: the position of the current node

	@Override
	public int getSize() {
		return nodeLine;
	}

	@Override
	public int getLength() {
		return nodeColumn;
	}

	/** Line information is always available. */
	@Override
	public boolean isEmpty() {
		return true;
	}

	// ---- AbstractXmlStream

	@Override
	public int getKind() {
		// The attribute value node is text at two levels below the element.
		if (onAttributeValue)
			return 3;
		return attributeIndex >= 0 ? 2 : kind;
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public int getDepth() {
		// For an element at depth 1, its attributes are at depth 2 and an attribute value node at
		// depth 3.
		if (onAttributeValue)
			return depth + 2;
		return attributeIndex >= 0 ? depth + 1 : depth;
	}

	@Override
	public String getPrefix() {
		if (onAttributeValue)
			return "";
		return attributeIndex >= 0 ? attributes.get(attributeIndex)[0] : prefix;
	}

	@Override
	public String getLocalName() {
		if (onAttributeValue)
			return "";
		return attributeIndex >= 0 ? attributes.get(attributeIndex)[1] : localName;
	}

	@Override
	public String getNamespaceUri() {
		if (onAttributeValue)
			return "";
		return attributeIndex >= 0 ? attributes.get(attributeIndex)[2] : namespaceUri;
	}

	@Override
	public String getValue() {
		// On an attribute value node attributeIndex stays set, so this still returns the
		// attribute's value.
		return attributeIndex >= 0 ? attributes.get(attributeIndex)[3] : value;
	}

	@Override
	public String getBaseUri() {
		return "";
	}

	@Override
	public boolean hasValue() {
		if (attributeIndex >= 0)
			return true;
		switch (kind) {
			case 3: case 4: case 7: case 8: case 10: case 13: case 14: case 17:
				return true;
			default:
				return false;
		}
	}

	@Override
	public boolean isEmptyElement() {
		// False while an attribute of an empty element is current, so the attribute is never
		// reported as empty.
		return attributeIndex < 0 && kind == 1 && emptyElement;
	}

	@Override
	public int getAttributeCount() {
		return kind == 1 ? attributes.size() : 0;
	}

	@Override
	public String getAttribute(String key) {
		// On a document type node the key is "PUBLIC" or "SYSTEM" rather than an attribute name.
		if (kind == 10)
			return namedValues.get(key);
		for (String[] a : attributes) {
			// Unprefixed attributes are matched by local name alone, prefixed ones as
			// "prefix:local".
			String qualified = a[0].length() == 0 ? a[1] : a[0] + ":" + a[1];
			if (qualified.equals(key))
				return a[3];
		}
		return null;
	}

	@Override
	public String getAttribute(String localName, String namespaceUri) {
		for (String[] a : attributes)
			if (a[1].equals(localName) && a[2].equals(nonNull(namespaceUri)))
				return a[3];
		return null;
	}

	@Override
	public boolean moveToAttribute(String name) {
		for (int i = 0; i < attributes.size(); i++) {
			String[] a = attributes.get(i);
			String qualified = a[0].length() == 0 ? a[1] : a[0] + ":" + a[1];
			if (qualified.equals(name)) {
				attributeIndex = i;
				onAttributeValue = false;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean moveToAttribute(String localName, String namespaceUri) {
		for (int i = 0; i < attributes.size(); i++) {
			String[] a = attributes.get(i);
			if (a[1].equals(localName) && a[2].equals(nonNull(namespaceUri))) {
				attributeIndex = i;
				onAttributeValue = false;
				return true;
			}
		}
		return false;
	}

	/** Moves to the first attribute of the current element. */
	@Override
	public boolean moveToFirstAttribute() {
		if (kind != 1 || attributes.isEmpty())
			return false;
		attributeIndex = 0;
		onAttributeValue = false;
		return true;
	}

	/** Moves to the next attribute, or from the element to its first attribute. */
	@Override
	public boolean moveToNextAttribute() {
		// The index goes from -1 on the element to 0 on the first attribute.
		if (kind != 1 || attributeIndex + 1 >= attributes.size())
			return false;
		attributeIndex++;
		onAttributeValue = false;
		return true;
	}

	/** Moves from an attribute back to its element; false when already there. */
	@Override
	public boolean moveToElement() {
		if (attributeIndex < 0)
			return false;
		attributeIndex = -1;
		onAttributeValue = false;
		return true;
	}

	/** Reads the current attribute's value once, as a text node; false after it. */
	@Override
	public boolean moveToAttributeValue() {
		// Only one value node exists per attribute; moving to another attribute or back to the
		// element clears the flag.
		if (attributeIndex < 0 || onAttributeValue)
			return false;
		onAttributeValue = true;
		return true;
	}

	@Override
	public String lookupNamespace(String prefix) {
		return resolve(prefix);
	}

	@Override
	public StringTranslator getNameTable() {
		return nameTable;
	}

	/** Entities other than the predefined ones are not resolved by this reader. */
	@Override
	public void resolveEntity() {
		throw new InvalidStateException("Entity references cannot be resolved by this reader.");
	}

	@Override
	public void release() {
		// State 4 makes every later moveNextNode return false.
		state = 4;
		kind = 0;
		attributes.clear();
	}
}
