/*
 * The reader that tokenizes XML text. It hands the character work to the platform's streaming
 * parser (javax.xml.stream) and presents its events as this package's nodes: an element with its
 * attributes (namespace declarations first, as xmlns attributes), text, CDATA, white space,
 * comments, processing instructions, the document type and the XML declaration, each with its
 * depth. An element with nothing inside, such as <a/> or <a></a>, is one empty element without an
 * end node. External entities and external DTDs are never fetched. The input is opened on the
 * first read.
 */
package xpath.expr;

import app.array2.StringUtils2;
import java.io.Reader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import psd.error.InvalidOperationException;
import app.errors.schema.LocatedSchemaException;

/**
 * Each moveNext call fills the current-node fields (type, names, value, attributes, depth) from
 * one or more streaming events. The attribute cursor (attributeIndex, onAttributeValue) then
 * overlays those fields, so the getters answer for the node, one of its attributes or that
 * attribute's value text, depending on where the cursor stands.
 */
class XmlTokenizer extends StreamReaderBase implements OptionsView
{
	/**
	 * Applied to the raw text of a DTD event. Group 1 is the root name. Groups 3 and 5 are the
	 * public and system literals after PUBLIC, group 7 is the system literal after SYSTEM alone,
	 * and group 8 is the internal subset. The backreferences make each literal close with the
	 * quote that opened it.
	 */
	private static final Pattern DOCTYPE = Pattern.compile("<!DOCTYPE\\s+([^\\s\\[>]+)(?:\\s+(?:PUBLIC\\s+([\"'])(.*?)\\2\\s+([\"'])(.*?)\\4|SYSTEM\\s+([\"'])(.*?)\\6))?\\s*(?:\\[(.*)\\])?\\s*>", Pattern.DOTALL);

	/**
	 * Every name and namespace this reader hands out is the value returned by this table's add
	 * (see name).
	 */
	private TextCodec nameTable;
	private final ParserContext context;
	/**
	 * 9 reads a whole document; any other value reads a fragment, which may hold several top-level
	 * elements.
	 */
	private final int fragmentType;
	/**
	 * A Reader, or an InputStream whose encoding the parser finds out itself.
	 */
	private Object source;
	/**
	 * Created by open on the first moveNext; null until then.
	 */
	private XMLStreamReader xml;
	/**
	 * A streaming event read ahead while deciding whether an element is empty or where a text run
	 * ends; -1 when none is waiting.
	 */
	private int pendingEvent = -1;

	private int sizeValue;
	private boolean normalization;
	private int entityHandling;
	/**
	 * Turned into the factory's SUPPORT_DTD setting by open.
	 */
	private boolean prohibitDtd;
	private boolean checkCharacters = true;
	private boolean closeInput;
	private int conformanceLevel;
	/**
	 * Added to the line and column in getLineNumber, getCount and error reports.
	 */
	private int lineOffset;
	private int columnOffset;

	/**
	 * 0 not started, 1 reading, 2 failed, 3 at the end, 4 closed.
	 */
	private int readState;
	/**
	 * The current node's type as this package numbers it: 1 element, 3 text, 4 CDATA, 5 entity
	 * reference, 7 processing instruction, 8 comment, 10 document type, 13 white space, 15 end
	 * element, 17 XML declaration.
	 */
	private int nodeType;
	private String prefix = StringUtils2.Empty;
	private String localName = StringUtils2.Empty;
	private String namespaceUri = StringUtils2.Empty;
	private String value = StringUtils2.Empty;
	private int depth;
	private boolean emptyElement;
	/**
	 * Depth of the next node: one more than an open element's.
	 */
	private int nextDepth;
	/**
	 * The current element's (or declaration's) attributes as prefix, local name, namespace and
	 * value.
	 */
	private final ArrayList<String[]> attributes = new ArrayList<String[]>();
	/**
	 * -1 while the cursor is on the node itself; otherwise an index into attributes.
	 */
	private int attributeIndex = -1;
	private boolean onAttributeValue;
	private int line;
	private int column;

	XmlTokenizer(TextCodec nameTable, Object input, int fragmentType, ParserContext context)
	{
		// Without a table a private one is made, so names are still pooled within this reader.
		this.nameTable = nameTable != null ? nameTable : new DefaultTextCodec();
		this.source = input;
		this.fragmentType = fragmentType;
		this.context = context;
	}

	XmlTokenizer(TextCodec nameTable, BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.TextReader input, int fragmentType, ParserContext context)
	{
		this(nameTable, toReader(input), fragmentType, context);
	}

	/**
	 * Adapts the package's text reader to java.io.Reader for the streaming parser.
	 */
	static Reader toReader(final BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.TextReader input)
	{
		return new Reader()
		{
			@Override
			public int read(char[] buffer, int offset, int count)
			{
				int n = input.readChars(buffer, offset, count);
				// A Reader signals its end with -1, so any count of zero or less from readChars is
				// taken as the end of input.
				return n <= 0 ? -1 : n;
			}

			@Override
			public void close()
			{
				input.dispose();
			}
		};
	}

	/**
	 * Gives the input to read when the first read happens; subclasses that open their input late
	 * set it here.
	 */
	protected final void setSource(Object input)
	{
		// Only has effect before the first moveNext, because open asks for the source once.
		this.source = input;
	}

	/**
	 * The input to read, called once, on the first read.
	 */
	protected Object openSource()
	{
		return this.source;
	}

	final ParserContext getContext()
	{
		return this.context;
	}

	final void setSizeValue(int value)
	{
		this.sizeValue = value;
	}

	final void setDefaultFlag(boolean value)
	{
		this.normalization = value;
	}

	final void setMode(int value)
	{
		this.entityHandling = value;
	}

	final void setFlagF(boolean value)
	{
		// Like the other settings that open reads, this must be set before the first read.
		this.prohibitDtd = value;
	}

	final void setFlagA(boolean value)
	{
		this.checkCharacters = value;
	}

	final void setFlagB(boolean value)
	{
		this.closeInput = value;
	}

	final void setMaxDepth(int value)
	{
		this.conformanceLevel = value;
	}

	final int getMaxDepth()
	{
		return this.conformanceLevel;
	}

	/**
	 * Offsets added to every reported line and column.
	 */
	final void setCounters(int lineOffset, int columnOffset)
	{
		this.lineOffset = lineOffset;
		this.columnOffset = columnOffset;
	}

	final void setListener(TextCodec nameTable)
	{
		// Names already returned stay those of the former table.
		this.nameTable = nameTable;
	}

	private String name(String s)
	{
		// A null from the streaming parser, such as a missing prefix or namespace, becomes the
		// empty string, so callers never receive a null name.
		return this.nameTable.add(s == null ? StringUtils2.Empty : s);
	}

	private void open()
	{
		Object input = this.openSource();
		// Keeping what openSource returned lets closeInput close the object actually read, rather
		// than the fragment wrapper.
		this.source = input;
		if (input == null)
		{
			throw new InvalidOperationException("The reader has no input.");
		}
		// The factory is namespace-aware, so prefix and URI come apart. It is non-coalescing, so
		// CDATA stays a separate event, and readText joins the plain text pieces itself.
		XMLInputFactory factory = XMLInputFactory.newFactory();
		factory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, Boolean.TRUE);
		factory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.FALSE);
		factory.setProperty(XMLInputFactory.IS_REPLACING_ENTITY_REFERENCES, Boolean.TRUE);
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.valueOf(!this.prohibitDtd));
		try
		{
			// This property is specific to the JDK's built-in parser; other parsers reject it with
			// IllegalArgumentException.
			factory.setProperty("http://java.sun.com/xml/stream/properties/ignore-external-dtd", Boolean.TRUE);
		}
		catch (IllegalArgumentException e)
		{
			// A parser without the property reads no external DTD anyway, as entities stay off.
		}
		// Only a Reader can be wrapped; a fragment given as an InputStream is parsed as it stands.
		if (this.fragmentType != 9 && input instanceof Reader)
		{
			// A fragment may hold several top-level nodes; it is read inside a wrapper element
			// that is not reported.
			input = new FragmentReader((Reader)input);
		}
		// Starts true when there is no wrapper, so the first start tag is reported instead of
		// skipped.
		this.wrapperSeen = !(input instanceof FragmentReader);
		try
		{
			if (input instanceof java.io.InputStream)
			{
				this.xml = factory.createXMLStreamReader((java.io.InputStream)input);
			}
			else
			{
				this.xml = factory.createXMLStreamReader((Reader)input);
			}
		}
		catch (XMLStreamException e)
		{
			throw this.error(e);
		}
	}

	private LocatedSchemaException error(XMLStreamException e)
	{
		// State 2 makes every later moveNext return false at once.
		this.readState = 2;
		int errorLine = e.getLocation() != null ? e.getLocation().getLineNumber() : 0;
		int errorColumn = e.getLocation() != null ? e.getLocation().getColumnNumber() : 0;
		return new LocatedSchemaException(e.getMessage(), null, errorLine + this.lineOffset, errorColumn + this.columnOffset);
	}

	private int nextEvent() throws XMLStreamException
	{
		// An event read ahead by the first moveNext, readElement or readText is replayed before
		// the parser is asked for more.
		if (this.pendingEvent != -1)
		{
			int event = this.pendingEvent;
			this.pendingEvent = -1;
			return event;
		}
		return this.xml.hasNext() ? this.xml.next() : -1;
	}

	private void clearNode()
	{
		this.prefix = StringUtils2.Empty;
		this.localName = StringUtils2.Empty;
		this.namespaceUri = StringUtils2.Empty;
		this.value = StringUtils2.Empty;
		this.emptyElement = false;
		this.attributes.clear();
		this.attributeIndex = -1;
		this.onAttributeValue = false;
	}

	@Override
	public boolean moveNext()
	{
		switch (this.readState)
		{
		case 0:
			this.open();
			// After creation the parser already stands on START_DOCUMENT; putting that event back
			// lets the loop handle it like any other.
			this.pendingEvent = this.xml.getEventType();
			this.readState = 1;
			break;
		case 1:
			break;
		default:
			return false;
		}
		// Clearing first keeps a node from carrying the previous node's name, value or attributes.
		this.clearNode();
		// Depth is taken from nextDepth before the event is read; only an end tag lowers it
		// afterwards.
		this.depth = this.nextDepth;
		try
		{
			while (true)
			{
				int event = this.nextEvent();
				if (event == -1 || event == XMLStreamConstants.END_DOCUMENT)
				{
					// At the end getNodeType answers 0 and isAtEnd answers true; later calls
					// return false without touching the parser.
					this.nodeType = 0;
					this.depth = 0;
					this.readState = 3;
					return false;
				}
				this.line = this.xml.getLocation().getLineNumber();
				this.column = this.xml.getLocation().getColumnNumber();
				switch (event)
				{
				case XMLStreamConstants.START_DOCUMENT:
					// The declaration is reported only for a whole document, and only when the
					// input declared a version. Otherwise the start event is passed over.
					if (this.xml.getVersion() != null && this.fragmentType == 9)
					{
						this.readDeclaration();
						return true;
					}
					continue;
				case XMLStreamConstants.START_ELEMENT:
					// In a fragment the first start tag is the wrapper from FragmentReader. It is
					// skipped without raising nextDepth, so the fragment's top-level nodes sit at
					// depth 0.
					if (this.fragmentType != 9 && !this.wrapperSeen)
					{
						this.wrapperSeen = true;
						continue;
					}
					this.readElement();
					return true;
				case XMLStreamConstants.END_ELEMENT:
					// Take the fragment <a>x</a><b/>. Here a is at depth 0 and x at depth 1. The
					// end of a brings nextDepth from 1 to 0 and is reported at depth 0, and b is
					// empty at depth 0. The wrapper's end then arrives with nextDepth 0 and is
					// dropped.
					if (this.fragmentType != 9 && this.nextDepth == 0)
					{
						continue;
					}
					// The end node sits at its start tag's depth, one less than its content's.
					this.nextDepth--;
					this.depth = this.nextDepth;
					this.nodeType = 15;
					this.setName(this.xml.getPrefix(), this.xml.getLocalName(), this.xml.getNamespaceURI());
					return true;
				case XMLStreamConstants.CHARACTERS:
				case XMLStreamConstants.SPACE:
					// readText may read further text events and keeps the first event that is not
					// text pending.
					this.readText(this.xml.getText());
					return true;
				case XMLStreamConstants.CDATA:
					this.nodeType = 4;
					this.value = this.xml.getText();
					return true;
				case XMLStreamConstants.COMMENT:
					this.nodeType = 8;
					this.value = this.xml.getText();
					return true;
				case XMLStreamConstants.PROCESSING_INSTRUCTION:
					this.nodeType = 7;
					this.localName = this.name(this.xml.getPITarget());
					this.value = this.xml.getPIData() == null ? StringUtils2.Empty : this.xml.getPIData();
					return true;
				case XMLStreamConstants.DTD:
					this.readDocumentType(this.xml.getText());
					return true;
				case XMLStreamConstants.ENTITY_REFERENCE:
					// Reported with the entity's name and no value.
					this.nodeType = 5;
					this.localName = this.name(this.xml.getLocalName());
					return true;
				default:
					// Events this reader has no node for are passed over, and the loop reads on.
					continue;
				}
			}
		}
		catch (XMLStreamException e)
		{
			throw this.error(e);
		}
	}

	/**
	 * Set once the wrapper element around a fragment has been passed over.
	 */
	private boolean wrapperSeen;

	private void setName(String prefix, String localName, String namespaceUri)
	{
		this.prefix = this.name(prefix);
		this.localName = this.name(localName);
		this.namespaceUri = this.name(namespaceUri);
	}

	private void readDeclaration()
	{
		// Example: <?xml version="1.0" encoding="UTF-8"?> gives the value version="1.0"
		// encoding="UTF-8", plus version and encoding attributes. Standalone is added only when
		// the input declared it.
		this.nodeType = 17;
		this.localName = this.name("xml");
		StringBuilder text = new StringBuilder();
		text.append("version=\"").append(this.xml.getVersion()).append('"');
		this.addAttribute(StringUtils2.Empty, "version", StringUtils2.Empty, this.xml.getVersion());
		if (this.xml.getCharacterEncodingScheme() != null)
		{
			text.append(" encoding=\"").append(this.xml.getCharacterEncodingScheme()).append('"');
			this.addAttribute(StringUtils2.Empty, "encoding", StringUtils2.Empty, this.xml.getCharacterEncodingScheme());
		}
		if (this.xml.standaloneSet())
		{
			String standalone = this.xml.isStandalone() ? "yes" : "no";
			text.append(" standalone=\"").append(standalone).append('"');
			this.addAttribute(StringUtils2.Empty, "standalone", StringUtils2.Empty, standalone);
		}
		this.value = text.toString();
	}

	private void readDocumentType(String text)
	{
		this.nodeType = 10;
		// Null text is read as empty. When the pattern does not match, the node keeps only its
		// type, with an empty name and value.
		Matcher m = DOCTYPE.matcher(text == null ? StringUtils2.Empty : text);
		if (m.find())
		{
			this.localName = this.name(m.group(1));
			// The PUBLIC branch always has both literals. <!DOCTYPE html PUBLIC "p" "s"> yields
			// PUBLIC p and SYSTEM s, while <!DOCTYPE doc SYSTEM "d.dtd"> yields only SYSTEM d.dtd.
			if (m.group(3) != null)
			{
				this.addAttribute(StringUtils2.Empty, "PUBLIC", StringUtils2.Empty, m.group(3));
				this.addAttribute(StringUtils2.Empty, "SYSTEM", StringUtils2.Empty, m.group(5));
			}
			else if (m.group(7) != null)
			{
				this.addAttribute(StringUtils2.Empty, "SYSTEM", StringUtils2.Empty, m.group(7));
			}
			this.value = m.group(8) != null ? m.group(8) : StringUtils2.Empty;
		}
	}

	private void addAttribute(String prefix, String localName, String namespaceUri, String value)
	{
		// The slots are prefix, local name, namespace and value, which the getters read as indexes
		// 0 to 3. Names are pooled; the value is kept as given.
		this.attributes.add(new String[]{this.name(prefix), this.name(localName), this.name(namespaceUri), value});
	}

	/**
	 * Takes the element's name and attributes, then reads one event ahead: an end tag right away
	 * makes the element empty and is not reported.
	 */
	private void readElement() throws XMLStreamException
	{
		this.nodeType = 1;
		this.setName(this.xml.getPrefix(), this.xml.getLocalName(), this.xml.getNamespaceURI());
		// Namespace declarations come before ordinary attributes, in the xmlns namespace. For
		// example, xmlns:p="u" becomes prefix xmlns, local name p and value u, while a default
		// declaration is the local name xmlns.
		for (int i = 0; i < this.xml.getNamespaceCount(); i++)
		{
			String declared = this.xml.getNamespacePrefix(i);
			if (declared == null || declared.length() == 0)
			{
				this.addAttribute(StringUtils2.Empty, "xmlns", "http://www.w3.org/2000/xmlns/", this.xml.getNamespaceURI(i));
			}
			else
			{
				this.addAttribute("xmlns", declared, "http://www.w3.org/2000/xmlns/", this.xml.getNamespaceURI(i));
			}
		}
		for (int i = 0; i < this.xml.getAttributeCount(); i++)
		{
			this.addAttribute(this.xml.getAttributePrefix(i), this.xml.getAttributeLocalName(i), this.xml.getAttributeNamespace(i), this.xml.getAttributeValue(i));
		}
		// Reads straight from the parser; pendingEvent is empty here because moveNext has just
		// taken the start tag from nextEvent.
		int next = this.xml.hasNext() ? this.xml.next() : -1;
		// Both <a/> and <a></a> are followed at once by an end event, so each becomes one empty
		// element and nextDepth stays. With <a>x</a> the text stays pending and lies one level
		// deeper.
		if (next == XMLStreamConstants.END_ELEMENT)
		{
			this.emptyElement = true;
		}
		else
		{
			this.pendingEvent = next;
			this.nextDepth = this.depth + 1;
		}
	}

	/**
	 * Joins the text events that follow one another into one node; text of white space only is a
	 * white-space node.
	 */
	private void readText(String first) throws XMLStreamException
	{
		// With coalescing off, the parser may split one run of text into several events; they are
		// joined here.
		StringBuilder text = new StringBuilder(first);
		while (this.xml.hasNext())
		{
			int next = this.xml.next();
			if (next == XMLStreamConstants.CHARACTERS || next == XMLStreamConstants.SPACE)
			{
				text.append(this.xml.getText());
				continue;
			}
			// The first event that is not text waits for the next moveNext. At the end of input
			// nothing is pending, and the next call ends the reader.
			this.pendingEvent = next;
			break;
		}
		this.value = text.toString();
		// Type 13 is used only when AcroFont.isWhitespace accepts the whole joined run; otherwise
		// the type is 3.
		this.nodeType = AcroFont.isWhitespace(this.value) ? 13 : 3;
	}

	@Override
	public int getNodeType()
	{
		if (this.onAttributeValue)
		{
			return 3;
		}
		if (this.attributeIndex >= 0)
		{
			return 2;
		}
		// Before the first read, at the end, after a failure or after closing, the type is 0.
		return this.readState == 1 ? this.nodeType : 0;
	}

	@Override
	public boolean isEmptyElement()
	{
		// False while the cursor is on an attribute, even when the element itself is empty.
		return this.attributeIndex < 0 && this.nodeType == 1 && this.emptyElement;
	}

	/**
	 * On an attribute, steps once onto the text of its value.
	 */
	@Override
	public boolean moveToAttributeValue()
	{
		// Steps only once: a second call returns false, which ends loops such as
		// XmlNodeWriter.writeAttribute's after one text node.
		if (this.attributeIndex < 0 || this.onAttributeValue)
		{
			return false;
		}
		this.onAttributeValue = true;
		return true;
	}

	@Override
	public boolean moveToNextAttribute()
	{
		// Starting from -1 this also reaches the first attribute. With two attributes, calls go to
		// 0, then 1; a third call returns false and the cursor stays on 1.
		if (this.attributeIndex + 1 >= this.attributes.size())
		{
			return false;
		}
		this.attributeIndex++;
		this.onAttributeValue = false;
		return true;
	}

	/**
	 * Entities are expanded while reading, so there is no reference left to resolve.
	 */
	@Override
	public void resolveEntity()
	{
		throw new InvalidOperationException("There is no entity reference to resolve.");
	}

	@Override
	public boolean isAtEnd()
	{
		return this.readState == 3;
	}

	@Override
	public String getLocalName()
	{
		if (this.attributeIndex >= 0)
		{
			// The value text node has empty names, while getValue still answers the attribute's
			// value.
			return this.onAttributeValue ? StringUtils2.Empty : this.attributes.get(this.attributeIndex)[1];
		}
		return this.localName;
	}

	@Override
	public String getNamespaceUri()
	{
		if (this.attributeIndex >= 0)
		{
			return this.onAttributeValue ? StringUtils2.Empty : this.attributes.get(this.attributeIndex)[2];
		}
		return this.namespaceUri;
	}

	@Override
	public String getPrefix()
	{
		if (this.attributeIndex >= 0)
		{
			return this.onAttributeValue ? StringUtils2.Empty : this.attributes.get(this.attributeIndex)[0];
		}
		return this.prefix;
	}

	@Override
	public int getDepth()
	{
		if (this.attributeIndex >= 0)
		{
			// For an element at depth 2, its attributes report 3 and their value text 4.
			return this.depth + (this.onAttributeValue ? 2 : 1);
		}
		return this.depth;
	}

	@Override
	public String getValue()
	{
		if (this.attributeIndex >= 0)
		{
			return this.attributes.get(this.attributeIndex)[3];
		}
		return this.value;
	}

	/**
	 * The base URI the context gives, or the empty string.
	 */
	@Override
	public String getBaseUri()
	{
		return this.context != null && this.context.getBaseUri() != null ? this.context.getBaseUri() : StringUtils2.Empty;
	}

	@Override
	public boolean moveToAttribute(String attributeName)
	{
		for (int i = 0; i < this.attributes.size(); i++)
		{
			String[] attribute = this.attributes.get(i);
			// Matched by qualified name, such as "xmlns:p" or "id". The first match wins and the
			// cursor moves onto it.
			String qualified = attribute[0].length() > 0 ? attribute[0] + ":" + attribute[1] : attribute[1];
			if (qualified.equals(attributeName))
			{
				this.attributeIndex = i;
				this.onAttributeValue = false;
				return true;
			}
		}
		return false;
	}

	@Override
	public String lookupNamespace(String name, String namespaceUri)
	{
		// Matches by local name and namespace and returns the value without moving the cursor; a
		// null namespace matches attributes that have none.
		for (String[] attribute : this.attributes)
		{
			if (attribute[1].equals(name) && attribute[2].equals(namespaceUri == null ? StringUtils2.Empty : namespaceUri))
			{
				return attribute[3];
			}
		}
		return null;
	}

	@Override
	public String lookupPrefix(String name)
	{
		for (String[] attribute : this.attributes)
		{
			// Uses the same qualified-name match as moveToAttribute(String), but only returns the
			// value.
			String qualified = attribute[0].length() > 0 ? attribute[0] + ":" + attribute[1] : attribute[1];
			if (qualified.equals(name))
			{
				return attribute[3];
			}
		}
		return null;
	}

	/**
	 * The namespace bound to prefix where the reader stands, or null.
	 */
	@Override
	public String transform(String prefix)
	{
		// The two reserved prefixes are bound without any lookup.
		if ("xml".equals(prefix))
		{
			return "http://www.w3.org/XML/1998/namespace";
		}
		if ("xmlns".equals(prefix))
		{
			return "http://www.w3.org/2000/xmlns/";
		}
		if (this.xml != null && this.readState == 1)
		{
			String uri = this.xml.getNamespaceContext().getNamespaceURI(prefix == null ? StringUtils2.Empty : prefix);
			// An empty URI counts as unbound and falls through to the context's namespace manager.
			if (uri != null && uri.length() > 0)
			{
				return this.name(uri);
			}
		}
		if (this.context != null && this.context.getNamespaceManager() != null)
		{
			return this.context.getNamespaceManager().lookupNamespace(prefix);
		}
		return null;
	}

	@Override
	public boolean moveToAttribute(String localName, String namespaceName)
	{
		for (int i = 0; i < this.attributes.size(); i++)
		{
			String[] attribute = this.attributes.get(i);
			// A null namespaceName matches attributes that have no namespace.
			if (attribute[1].equals(localName) && attribute[2].equals(namespaceName == null ? StringUtils2.Empty : namespaceName))
			{
				this.attributeIndex = i;
				this.onAttributeValue = false;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean moveToElement()
	{
		if (this.attributeIndex < 0)
		{
			return false;
		}
		this.attributeIndex = -1;
		this.onAttributeValue = false;
		return true;
	}

	@Override
	public boolean moveToFirstAttribute()
	{
		if (this.attributes.isEmpty())
		{
			return false;
		}
		this.attributeIndex = 0;
		this.onAttributeValue = false;
		return true;
	}

	@Override
	public int getAttributeCount()
	{
		return this.attributes.size();
	}

	@Override
	public int getReadState()
	{
		return this.readState;
	}

	@Override
	public void closeInput()
	{
		// A second call does nothing.
		if (this.readState == 4)
		{
			return;
		}
		try
		{
			if (this.xml != null)
			{
				this.xml.close();
			}
			// The source is closed only when setFlagB turned closeInput on.
			if (this.closeInput && this.source instanceof java.io.Closeable)
			{
				((java.io.Closeable)this.source).close();
			}
		}
		catch (XMLStreamException | java.io.IOException e)
		{
			// Closing releases what it can; an input that fails to close is left to the collector.
		}
		// Afterwards getNodeType answers 0 and moveNext returns false.
		this.clearNode();
		this.readState = 4;
	}

	@Override
	public TextCodec getResolver()
	{
		return this.nameTable;
	}

	@Override
	public int getCount()
	{
		return this.column + this.columnOffset;
	}

	@Override
	public boolean isEnabled()
	{
		return true;
	}

	@Override
	public int getLineNumber()
	{
		return this.line + this.lineOffset;
	}

	/**
	 * Puts a fragment inside one wrapper element, so that several top-level nodes parse.
	 */
	private static final class FragmentReader extends Reader
	{
		static final String WRAPPER = "xml-fragment-root";
		private final Reader inner;
		private final String head = "<" + WRAPPER + ">";
		private final String tail = "</" + WRAPPER + ">";
		private int headIndex;
		private int tailIndex;
		private boolean innerDone;

		FragmentReader(Reader inner)
		{
			this.inner = inner;
		}

		@Override
		public int read(char[] buffer, int offset, int count) throws java.io.IOException
		{
			if (count == 0)
			{
				return 0;
			}
			// Each call serves a single part: head, then inner, then tail. The head is 19
			// characters, so reads of 8 return 8, 8, then 3 before the inner reader is touched.
			if (this.headIndex < this.head.length())
			{
				int n = Math.min(count, this.head.length() - this.headIndex);
				this.head.getChars(this.headIndex, this.headIndex + n, buffer, offset);
				this.headIndex += n;
				return n;
			}
			if (!this.innerDone)
			{
				// The first inner read that gets 0 or -1 marks the inner reader done and goes on
				// to the tail in the same call.
				int n = this.inner.read(buffer, offset, count);
				if (n > 0)
				{
					return n;
				}
				this.innerDone = true;
			}
			if (this.tailIndex < this.tail.length())
			{
				int n = Math.min(count, this.tail.length() - this.tailIndex);
				this.tail.getChars(this.tailIndex, this.tailIndex + n, buffer, offset);
				this.tailIndex += n;
				return n;
			}
			// -1 comes only after the head, the whole inner input and the tail.
			return -1;
		}

		@Override
		public void close() throws java.io.IOException
		{
			this.inner.close();
		}
	}
}
