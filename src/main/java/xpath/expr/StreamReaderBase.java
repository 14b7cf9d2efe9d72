/*
 * Abstract pull reader whose static factories build a configured XmlTokenizer: create and
 * createWithConfig funnel into wrapWithSystemId, which builds a ParserContext from the settings,
 * then into wrapWithOptions, enterStyle and applyLevelAndWrap, and the last of these may wrap the
 * tokenizer in a WrappingReader. Settings are defaulted or copied before use, and the final
 * settings object is stored as the reader's config. Subclasses supply the navigation primitives,
 * while skipSubtree, skipToName, index-based moveToAttribute and readOuterXml are built only from
 * those primitives and act only in read state 1.
 */
package xpath.expr;

import psd.error.ArgumentOutOfRangeException;
import psd.error.InvalidOperationException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.TextReader;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.StringBuilderWriter;
import app.array2.Disposable;
import app.arrays.StringHelper;

public abstract class StreamReaderBase implements Disposable
{
	/**
	 * Assigned by the factories, both in applyLevelAndWrap and again in enterStyle on the returned
	 * reader, which may be the wrapper rather than the tokenizer.
	 */
	private XmlAttributeSet config;

	private TextCodec nameTable;

	public static StreamReaderBase create(TextReader input)
	{
		return createWithConfig(input, null);
	}

	public static StreamReaderBase createWithConfig(TextReader input, XmlAttributeSet settings)
	{
		return wrapWithSystemId(input, settings, StringHelper.EMPTY);
	}

	/**
	 * The systemId becomes the base URI of the ParserContext; createWithConfig passes an empty
	 * one.
	 */
	public static StreamReaderBase wrapWithSystemId(TextReader input, XmlAttributeSet settings, String systemId)
	{
		XmlAttributeSet checkedConfig = configOrDefault(settings);
		return wrapWithOptions(input, checkedConfig, newDtdInfo(checkedConfig, systemId));
	}

	public static StreamReaderBase wrapWithOptions(TextReader input, XmlAttributeSet settings, ParserContext urlBinding)
	{
		XmlAttributeSet checkedConfig = configOrDefault(settings);
		// A null context is replaced by one with an empty base URI, because the tokenizer takes
		// its text codec from this context.
		if (urlBinding == null)
		{
			urlBinding = newDtdInfo(checkedConfig, StringHelper.EMPTY);
		}
		XmlTokenizer tokenizer = new XmlTokenizer(urlBinding.getTextCodec(), input, conformanceLevel(checkedConfig), urlBinding);
		return enterStyle(tokenizer, checkedConfig);
	}

	private static ParserContext newDtdInfo(XmlAttributeSet settings, String baseUri)
	{
		// The settings' listener doubles as the text codec; DefaultTextCodec is used when none is
		// set.
		TextCodec codec = settings.getNameTable();
		if (codec == null)
		{
			codec = new DefaultTextCodec();
		}
		TextCodecScope scope = new TextCodecScope(codec);
		ParserContext result = new ParserContext(codec, scope, null, null, null, null, baseUri, null, 0, null);
		return result;
	}

	private static XmlAttributeSet configOrDefault(XmlAttributeSet settings)
	{
		if (settings == null)
		{
			return new XmlAttributeSet();
		}
		// Callers get copyOptions() rather than their own instance, so setMaxDepth in
		// applyLevelAndWrap acts on what copyOptions() returns.
		return settings.copyOptions();
	}

	// Level 1 is passed through; everything else is mapped to 9
	private static int conformanceLevel(XmlAttributeSet settings)
	{
		// Null settings give level 0, so the result is 9; for example maxDepth 1 yields 1, while 0
		// or 5 yield 9.
		int level;
		if (settings != null)
		{
			level = settings.getMaxDepth();
		}
		else
		{
			level = 0;
		}
		if (level == 1)
		{
			return 1;
		}
		return 9;
	}

	private static StreamReaderBase enterStyle(XmlTokenizer tokenizer, XmlAttributeSet settings)
	{
		tokenizer.setSizeValue(settings.getSize());
		tokenizer.setDefaultFlag(true);
		tokenizer.setMode(1);
		if (settings.isFlagF())
		{
			tokenizer.setFlagF(true);
		}
		// Flag A is only ever cleared here, never set to true, so the tokenizer keeps its own
		// value when the settings have it enabled.
		if (!settings.isFlagA())
		{
			tokenizer.setFlagA(false);
		}
		tokenizer.setFlagB(settings.isFlagB());
		tokenizer.setMaxDepth(settings.getMaxDepth());
		tokenizer.setCounters(settings.getCounter(), settings.getDepth());
		if (settings.getNameTable() != null)
		{
			tokenizer.setListener(settings.getNameTable());
		}
		// The tokenizer must be fully configured first, because applyLevelAndWrap reads its max
		// depth for the conformance check.
		StreamReaderBase result = applyLevelAndWrap(tokenizer, settings);
		result.config = settings;
		return result;
	}

	private static StreamReaderBase applyLevelAndWrap(StreamReaderBase reader, XmlAttributeSet settings)
	{
		int num;
		if (reader instanceof XmlTokenizer)
		{
			num = ((XmlTokenizer) reader).getMaxDepth();
		}
		else if (reader.getConfig() != null)
		{
			num = reader.getConfig().getMaxDepth();
		}
		else
		{
			num = settings.getMaxDepth();
		}
		// Settings value 0 adopts the reader's level; for example a reader at 2 with settings 0
		// leads to settings 2, while a reader at 2 with settings 3 throws.
		if (settings.getMaxDepth() != 0 && num != settings.getMaxDepth())
		{
			throw new InvalidOperationException(StringHelper.format("ConformanceLevel cannot be overwritten by a wrapping XmlReader. The source reader has {0}, while {1} is specified.", num, settings.getMaxDepth()));
		}
		settings.setMaxDepth(num);
		// Without flags D, C or G the reader itself is returned; any of them forces a
		// WrappingReader.
		if (!settings.isFlagD() && !settings.isFlagC() && !settings.isFlagG())
		{
			reader.config = settings;
			return reader;
		}
		return new WrappingReader(reader, settings);
	}

	protected StreamReaderBase()
	{
	}

	public XmlAttributeSet getConfig()
	{
		return this.config;
	}

	final TextCodec getNameTable()
	{
		return this.nameTable;
	}

	public boolean hasCapability()
	{
		return false;
	}

	public boolean hasAlternateCapability()
	{
		return false;
	}

	// Only readers that can expand entity references themselves answer true.
	public boolean canResolveEntity()
	{
		return false;
	}

	// True only when the current attribute came from a DTD or schema default.
	public boolean isDefaultAttribute()
	{
		return false;
	}

	public StreamReaderBase readSubtree()
	{
		// Subtree reading is allowed only on node type 1, the element case named in the message.
		if (getNodeType() != 1)
		{
			throw new InvalidOperationException(StringHelper.format("ReadSubtree() can be invoked only when the reader is positioned on an element. Current node is {0}. {1}", getNodeType(), positionDescription()));
		}
		return new SubtreeReader(this);
	}

	@Override
	public void dispose()
	{
		// Close is skipped when the read state is already 4.
		if (getReadState() != 4)
		{
			closeInput();
		}
	}

	public String getQualifiedName()
	{
		// Prefix "x" and local name "a" give "x:a"; an empty prefix gives just "a", and getPrefix
		// must not return null.
		if (getPrefix().length() > 0)
		{
			return StringHelper.concat(getPrefix(), ":", getLocalName());
		}
		return getLocalName();
	}

	public String getAttribute(String name)
	{
		return lookupPrefix(name);
	}

	public String getAttribute(String name, String namespaceUri)
	{
		return lookupNamespace(name, namespaceUri);
	}

	public String resolveNamespace(String prefix)
	{
		return transform(prefix);
	}

	public boolean hasAttributes()
	{
		return getAttributeCount() > 0;
	}

	public abstract int getNodeType();

	public abstract boolean isEmptyElement();

	public abstract boolean moveToAttributeValue();

	public abstract boolean moveToNextAttribute();

	public abstract void resolveEntity();

	public abstract boolean isAtEnd();

	public abstract String getLocalName();

	public abstract String getNamespaceUri();

	public abstract String getPrefix();

	public abstract int getDepth();

	public abstract String getValue();

	public abstract String getBaseUri();

	public abstract boolean moveToAttribute(String attributeName);

	public abstract String lookupNamespace(String name, String namespaceUri);

	public abstract String lookupPrefix(String value);

	public abstract String transform(String prefix);

	public abstract boolean moveToAttribute(String localName, String namespaceName);

	public abstract boolean moveToElement();

	public abstract boolean moveNext();

	public abstract boolean moveToFirstAttribute();

	public abstract int getAttributeCount();

	public abstract int getReadState();

	public abstract void closeInput();

	public abstract TextCodec getResolver();

	public void skipSubtree()
	{
		if (getReadState() != 1)
		{
			return;
		}
		// Moving to the element first means that, when positioned on an attribute, the whole
		// owning element is skipped.
		moveToElement();
		if (getNodeType() == 1 && !isEmptyElement())
		{
			int num = getDepth();
			// Reads until the depth comes back to the starting element's depth, and a trailing
			// node of type 15 there is consumed too; for example, from an element at depth 2,
			// children at depth 3 are read past until depth 2 returns.
			while (moveNext() && num < getDepth())
			{
			}
			if (getNodeType() == 15)
			{
				moveNext();
			}
		}
		else
		{
			moveNext();
		}
	}

	// Skips node by node until an element with the given name is reached or the depth drops
	public boolean skipToName(String element)
	{
		if (getReadState() != 1)
		{
			return false;
		}
		moveToElement();
		int num = getDepth();
		while (true)
		{
			skipSubtree();
			// Stops when the depth falls below the starting depth, which means the parent was
			// left, and compares against getName, so a prefixed name must match including its
			// prefix.
			if (isAtEnd() || num > getDepth())
			{
				break;
			}
			if (getNodeType() == 1 && StringHelper.areEqual(element, getQualifiedName()))
			{
				return true;
			}
		}
		return false;
	}

	public void moveToAttribute(int index)
	{
		// Attribute positioning is a linear walk: index 2 means the first attribute followed by
		// two moveToNextAttribute calls.
		if (index >= getAttributeCount())
		{
			throw new ArgumentOutOfRangeException();
		}
		moveToFirstAttribute();
		for (int i = 0; i < index; i++)
		{
			moveToNextAttribute();
		}
	}

	public String readOuterXml()
	{
		if (getReadState() != 1 || getNodeType() == 15)
		{
			return StringHelper.EMPTY;
		}
		switch (getNodeType())
		{
			// Only node types 1 and 2 are serialized through XmlNodeWriter; any other node is
			// skipped and an empty string is returned.
			case 1:
			case 2:
			{
				StringBuilderWriter stringWriter = new StringBuilderWriter();
				XmlNodeWriter xmlTextWriter = new XmlNodeWriter(stringWriter);
				xmlTextWriter.writeNode(this, false);
				return stringWriter.toString();
			}
			default:
				skipSubtree();
				break;
		}
		return StringHelper.EMPTY;
	}

	public ContentDecoder getContentDecoder()
	{
		return null;
	}

	private String positionDescription()
	{
		OptionsView lineInfo = this instanceof OptionsView ? (OptionsView) this : null;
		if (lineInfo != null && lineInfo.isEnabled())
		{
			return StringHelper.format(" {0} (line {1}, column {2})", getBaseUri(), lineInfo.getLineNumber(), lineInfo.getCount());
		}
		return StringHelper.EMPTY;
	}
}
