/*
 * Text XML writer. A start tag stays open while attributes arrive; it is closed with '>' when
 * content follows, or as an empty tag by writeEndElement. Namespace URIs given with an element
 * or attribute are declared on the start tag unless that prefix is already bound to them in scope
 * or an explicit xmlns attribute of the tag binds it. With indentation on, every tag, comment and
 * processing instruction starts a new indented line, except inside an element that holds text.
 * writeState moves from 0 (nothing written) to 10 (doctype written), 2 (inside an element),
 * 3 (inside an attribute) and 5 (top-level element closed); elementState is 2 while a start tag is
 * open.
 */
package xml.schema.model;

import java.util.ArrayList;
import java.util.HashMap;

import app.arrays.InvalidStateException;
import app.arrays.OutOfRangeException;
import app.arrays.encoding.CodePage;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.EncodingStreamWriter;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.TextWriter;

public class ReportWriter extends XmlWriter {
	protected TextWriter writer;
	protected int writeState;
	protected int elementState;
	/** 1 once the declaration or the document type has been written. */
	protected int documentState;
	protected char quote = '"';
	protected char space = ' ';
	private final WriterSettings settings;
	private final boolean checkCharacters;
	private final boolean closeOutput;
	/** Writers made with settings declare the document themselves; the others only on request. */
	private final boolean autoDeclaration;
	private final ArrayList<Scope> scopes = new ArrayList<Scope>();
	/** Attributes of the open start tag as qualified name and escaped value. */
	private final ArrayList<String[]> pendingAttributes = new ArrayList<String[]>();
	private String attributeName;
	private StringBuilder attributeValue;
	private boolean declarationWritten;
	/** True once any markup has been written, so later markup starts a new line when indenting. */
	private boolean started;

	/** Open element: its tag, the prefixes it binds, and whether it holds text or children. */
	private static final class Scope {
		final String qualifiedName;
		final HashMap<String, String> bindings = new HashMap<String, String>();
		boolean hasText;
		boolean hasChildren;

		Scope(String qualifiedName) {
			this.qualifiedName = qualifiedName;
		}
	}

	/** Writes to stream in encoding, UTF-8 when it is null, with the default settings. */
	public ReportWriter(ByteStream stream, CodePage encoding) {
		this(new ByteStreamTextWriter(stream, encoding == null ? CodePage.getUtf8() : encoding), null, false);
	}

	/** Writes to stream in encoding, UTF-8 when it is null, with the default settings. */
	public ReportWriter(AsyncStream stream, CodePage encoding) {
		this(new EncodingStreamWriter(stream, encoding == null ? CodePage.getUtf8() : encoding), null, false);
	}

	public ReportWriter(TextWriter writer) {
		this(writer, null, false);
	}

	public ReportWriter(TextWriter writer, WriterSettings settings, boolean checkCharacters) {
		this.writer = writer;
		this.autoDeclaration = settings != null;
		this.settings = settings == null ? new WriterSettings() : settings;
		this.checkCharacters = checkCharacters;
		this.closeOutput = this.settings.isCloseOutput();
	}

	protected final RuntimeException argumentException(String name) {
		return new OutOfRangeException(name + " is not valid.", name);
	}

	protected final RuntimeException stateException(String token) {
		return new InvalidStateException("Token " + token + " in state " + writeState + " would result in an invalid XML document.");
	}

	/**
	 * The XML declaration, once, before anything else, for a writer made with settings that do
	 * not omit it.
	 */
	protected final void writeDocumentPrologue() {
		if (declarationWritten || documentState != 0)
			return;
		declarationWritten = true;
		if (!autoDeclaration || settings.isOmitDeclaration())
			return;
		String encodingName = writer.getCodePage() == null ? null : writer.getCodePage().getEncodingName();
		writer.writeString("<?xml version=\"1.0\"");
		if (encodingName != null && encodingName.length() != 0) {
			writer.writeString(" encoding=\"");
			writer.writeString(encodingName);
			writer.writeChar('"');
		}
		writer.writeString("?>");
		documentState = 1;
		started = true;
	}

	/** Ends an open start tag with '>' and emits its attributes and needed declarations. */
	protected final void closeOpenTag() {
		if (elementState != 2)
			return;
		flushStartTag();
		writer.writeChar('>');
		elementState = 0;
	}

	private void flushStartTag() {
		for (String[] attribute : pendingAttributes) {
			if (settings.isNewLineOnAttributes()) {
				writer.writeString(settings.getNewLineChars());
				writeIndent(scopes.size());
			} else {
				writer.writeChar(space);
			}
			writer.writeString(attribute[0]);
			writer.writeChar('=');
			writer.writeChar(quote);
			writer.writeString(attribute[1]);
			writer.writeChar(quote);
		}
		pendingAttributes.clear();
	}

	private String lookupNamespace(String prefix) {
		for (int i = scopes.size() - 1; i >= 0; i--) {
			String uri = scopes.get(i).bindings.get(prefix);
			if (uri != null)
				return uri;
		}
		if ("xml".equals(prefix))
			return "http://www.w3.org/XML/1998/namespace";
		return prefix.length() == 0 ? "" : null;
	}

	/** Adds an xmlns attribute for prefix unless it is already bound to uri. */
	private void declare(String prefix, String uri) {
		if (uri == null || "xmlns".equals(prefix) || "xml".equals(prefix))
			return;
		if (uri.equals(lookupNamespace(prefix)))
			return;
		scopes.get(scopes.size() - 1).bindings.put(prefix, uri);
		pendingAttributes.add(new String[] { prefix.length() == 0 ? "xmlns" : "xmlns:" + prefix, escape(uri, true) });
	}

	private void writeIndent(int depth) {
		for (int i = 0; i < depth; i++)
			writer.writeString(settings.getIndentChars());
	}

	/** Starts a new indented line before markup, unless the parent element holds text. */
	private void startMarkup() {
		closeOpenTag();
		if (!scopes.isEmpty()) {
			Scope parent = scopes.get(scopes.size() - 1);
			parent.hasChildren = true;
			if (parent.hasText)
				return;
		}
		if (settings.isIndent() && started) {
			writer.writeString(settings.getNewLineChars());
			writeIndent(scopes.size());
		}
		started = true;
	}

	private void checkName(String name) {
		if (checkCharacters && !CharStringSource.isValidName(name))
			throw argumentException("name");
	}

	@Override
	public void writeStartElement(String prefix, String localName, String namespaceUri) {
		if (localName == null || localName.length() == 0)
			throw argumentException("localName");
		// A writer made with settings holds one document, so a second root element is refused;
		// the others write fragments and accept several.
		if (writeState == 5 && autoDeclaration || writeState == 3)
			throw stateException("StartElement");
		writeDocumentPrologue();
		startMarkup();
		if (prefix == null)
			prefix = "";
		String qualifiedName = prefix.length() == 0 ? localName : prefix + ":" + localName;
		checkName(qualifiedName);
		writer.writeChar('<');
		writer.writeString(qualifiedName);
		scopes.add(new Scope(qualifiedName));
		if (namespaceUri != null)
			declare(prefix, namespaceUri);
		writeState = 2;
		elementState = 2;
	}

	@Override
	public void writeEndElement() {
		endElement(false);
	}

	@Override
	public void writeFullEndElement() {
		endElement(true);
	}

	private void endElement(boolean full) {
		if (scopes.isEmpty())
			throw stateException("EndElement");
		if (writeState == 3)
			writeEndAttribute();
		Scope scope = scopes.get(scopes.size() - 1);
		if (elementState == 2) {
			flushStartTag();
			elementState = 0;
			if (!full) {
				writer.writeString(" />");
				scopes.remove(scopes.size() - 1);
				afterElement();
				return;
			}
			writer.writeChar('>');
		} else if (settings.isIndent() && scope.hasChildren && !scope.hasText) {
			writer.writeString(settings.getNewLineChars());
			writeIndent(scopes.size() - 1);
		}
		writer.writeString("</");
		writer.writeString(scope.qualifiedName);
		writer.writeChar('>');
		scopes.remove(scopes.size() - 1);
		afterElement();
	}

	private void afterElement() {
		if (scopes.isEmpty())
			writeState = 5;
	}

	@Override
	public void writeStartAttribute(String prefix, String localName, String namespaceUri) {
		if (elementState != 2)
			throw stateException("StartAttribute");
		if (writeState == 3)
			writeEndAttribute();
		if (prefix == null)
			prefix = "";
		if (localName == null || localName.length() == 0)
			throw argumentException("localName");
		String qualifiedName = prefix.length() == 0 ? localName : prefix + ":" + localName;
		checkName(qualifiedName);
		// An explicit xmlns attribute binds its prefix for this element and replaces an automatic
		// declaration of the same prefix.
		boolean isDeclaration = "xmlns".equals(prefix) || prefix.length() == 0 && "xmlns".equals(localName);
		if (isDeclaration) {
			String declared = "xmlns".equals(prefix) ? localName : "";
			for (int i = 0; i < pendingAttributes.size(); i++) {
				if (pendingAttributes.get(i)[0].equals(qualifiedName)) {
					pendingAttributes.remove(i);
					break;
				}
			}
			scopes.get(scopes.size() - 1).bindings.remove(declared);
		} else if (namespaceUri != null && namespaceUri.length() != 0 && prefix.length() != 0) {
			declare(prefix, namespaceUri);
		}
		attributeName = qualifiedName;
		attributeValue = new StringBuilder();
		writeState = 3;
	}

	@Override
	public void writeEndAttribute() {
		if (writeState != 3)
			throw stateException("EndAttribute");
		String value = attributeValue.toString();
		if (attributeName.equals("xmlns"))
			scopes.get(scopes.size() - 1).bindings.put("", unescape(value));
		else if (attributeName.startsWith("xmlns:"))
			scopes.get(scopes.size() - 1).bindings.put(attributeName.substring(6), unescape(value));
		pendingAttributes.add(new String[] { attributeName, value });
		attributeName = null;
		attributeValue = null;
		writeState = 2;
	}

	@Override
	public void writeString(String text) {
		if (text == null || text.length() == 0)
			return;
		if (writeState == 3) {
			attributeValue.append(escape(text, true));
			return;
		}
		writeDocumentPrologue();
		closeOpenTag();
		if (!scopes.isEmpty())
			scopes.get(scopes.size() - 1).hasText = true;
		writer.writeString(escape(text, false));
	}

	/** The formatting: 1 indents the output, 0 writes it without line breaks. */
	public void setLevel(int formatting) {
		settings.setIndent(formatting == 1);
	}

	/**
	 * Copies the reader's current node to the output and moves the reader past it; an element is
	 * copied with its attributes and content. Attributes whose value came from a default are left
	 * out unless defaultAttributes is set.
	 */
	public void write(AbstractXmlStream reader, boolean defaultAttributes) {
		if (reader.getState() == 0) {
			reader.moveNextNode();
			while (reader.getState() == 1)
				write(reader, defaultAttributes);
			return;
		}
		if (reader.getKind() == 2) {
			writeAttribute(reader, defaultAttributes);
			return;
		}
		int depth = reader.getKind() == 0 ? -1 : reader.getDepth();
		do {
			switch (reader.getKind()) {
				case 1:
					writeStartElement(reader.getPrefix(), reader.getLocalName(), reader.getNamespaceUri());
					for (int i = 0; i < reader.getAttributeCount(); i++) {
						reader.moveToAttribute(i);
						writeAttribute(reader, defaultAttributes);
					}
					reader.moveToElement();
					if (reader.isEmptyElement())
						writeEndElement();
					break;
				case 3:
					writeString(reader.getValue());
					break;
				case 4:
					visitCData(reader.getValue());
					break;
				case 5:
					writeText("&");
					writeName(reader.getQualifiedName());
					writeText(";");
					break;
				case 7:
				case 17:
					writeNode(reader.getQualifiedName(), reader.getValue());
					break;
				case 8:
					visitComment(reader.getValue());
					break;
				case 10:
					writeDoctype(reader.getQualifiedName(), reader.getAttribute("PUBLIC"), reader.getAttribute("SYSTEM"), reader.getValue());
					break;
				case 13:
				case 14:
					writeWhitespace(reader.getValue());
					break;
				case 15:
					writeFullEndElement();
					break;
				default:
					break;
			}
			reader.moveNextNode();
		} while (reader.getState() == 1 && (depth < reader.getDepth() || depth == reader.getDepth() && reader.getKind() == 15));
	}

	private void writeAttribute(AbstractXmlStream reader, boolean defaultAttributes) {
		if (!defaultAttributes && reader.isDeclared())
			return;
		writeStartAttribute(reader.getPrefix(), reader.getLocalName(), reader.getNamespaceUri());
		while (reader.moveToAttributeValue()) {
			if (reader.getKind() == 5) {
				writeText("&");
				writeName(reader.getQualifiedName());
				writeText(";");
			} else {
				writeString(reader.getValue());
			}
		}
		writeEndAttribute();
	}

	/** Ends an open start tag with '>' without content, so the element gets a full end tag. */
	public void writeEmpty() {
		closeOpenTag();
	}

	@Override
	public void writeWhitespace(String whitespace) {
		if (whitespace == null)
			return;
		for (int i = 0; i < whitespace.length(); i++) {
			char c = whitespace.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n')
				throw argumentException("whitespace");
		}
		if (writeState == 3) {
			attributeValue.append(escape(whitespace, true));
			return;
		}
		closeOpenTag();
		if (!scopes.isEmpty())
			scopes.get(scopes.size() - 1).hasText = true;
		writer.writeString(whitespace);
	}

	@Override
	public void visitCData(String text) {
		if (text != null && text.contains("]]>"))
			throw argumentException("text");
		closeOpenTag();
		if (!scopes.isEmpty())
			scopes.get(scopes.size() - 1).hasText = true;
		writer.writeString("<![CDATA[");
		if (text != null)
			writer.writeString(text);
		writer.writeString("]]>");
	}

	@Override
	public void visitComment(String text) {
		if (text != null && (text.contains("--") || text.endsWith("-")))
			throw argumentException("text");
		writeDocumentPrologue();
		startMarkup();
		writer.writeString("<!--");
		if (text != null)
			writer.writeString(text);
		writer.writeString("-->");
	}

	/** The target "xml" writes the declaration itself, which is then not written again. */
	@Override
	public void writeNode(String name, String text) {
		if (name == null || name.length() == 0)
			throw argumentException("name");
		if (text != null && text.contains("?>"))
			throw argumentException("text");
		if ("xml".equalsIgnoreCase(name)) {
			if (documentState != 0 || writeState != 0 || declarationWritten)
				throw stateException("XmlDeclaration");
			declarationWritten = true;
			documentState = 1;
			started = true;
		} else {
			writeDocumentPrologue();
			startMarkup();
		}
		writer.writeString("<?");
		writer.writeString(name);
		if (text != null && text.length() != 0) {
			writer.writeChar(' ');
			writer.writeString(text);
		}
		writer.writeString("?>");
	}

	/** Only the text writer that checks the document type state declares one. */
	@Override
	public void writeDoctype(String name, String pubid, String sysid, String subset) {
		throw stateException("DocType");
	}

	@Override
	public void writeText(String data) {
		if (data == null)
			return;
		if (writeState == 3) {
			attributeValue.append(data);
			return;
		}
		closeOpenTag();
		writer.writeString(data);
	}

	@Override
	public void writeName(String name) {
		if (!CharStringSource.isValidName(name))
			throw argumentException("name");
		writeText(name);
	}

	@Override
	public void flush() {
		writer.flush();
	}

	/** Ends every open element, then closes the output when the settings say so. */
	@Override
	public void close() {
		if (writeState == 3)
			writeEndAttribute();
		while (!scopes.isEmpty())
			writeEndElement();
		writer.flush();
		if (closeOutput)
			writer.close();
	}

	/**
	 * Escapes the markup characters; in attribute values also the quote and the whitespace that
	 * attribute normalisation would otherwise change.
	 */
	private String escape(String text, boolean inAttribute) {
		StringBuilder sb = null;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			String replacement = null;
			switch (c) {
				case '&': replacement = "&amp;"; break;
				case '<': replacement = "&lt;"; break;
				case '>': replacement = "&gt;"; break;
				case '"': replacement = inAttribute ? "&quot;" : null; break;
				case '\n': replacement = inAttribute ? "&#xA;" : null; break;
				case '\r': replacement = "&#xD;"; break;
				case '\t': replacement = inAttribute ? "&#x9;" : null; break;
				default: break;
			}
			if (replacement != null) {
				if (sb == null)
					sb = new StringBuilder(text.length() + 16).append(text, 0, i);
				sb.append(replacement);
			} else if (sb != null) {
				sb.append(c);
			}
		}
		return sb == null ? text : sb.toString();
	}

	private static String unescape(String value) {
		return value.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&#xA;", "\n")
				.replace("&#xD;", "\r").replace("&#x9;", "\t").replace("&amp;", "&");
	}

	/** Encodes what is written with a code page and writes the bytes to a stream. */
	private static final class ByteStreamTextWriter extends TextWriter {
		private final ByteStream stream;
		private final CodePage codePage;

		ByteStreamTextWriter(ByteStream stream, CodePage codePage) {
			this.stream = stream;
			this.codePage = codePage;
		}

		@Override
		public void writeString(String text) {
			if (text == null || text.length() == 0)
				return;
			byte[] bytes = codePage.getBytes(text);
			stream.write(bytes, 0, bytes.length);
		}

		@Override
		public CodePage getCodePage() {
			return codePage;
		}

		@Override
		public void writeChar(char c) {
			writeString(String.valueOf(c));
		}

		@Override
		public void writeRange(char[] buffer, int index, int count) {
			writeString(new String(buffer, index, count));
		}

		@Override
		public void flush() {
			stream.flush();
		}
	}
}
