/*
 * A reader over another reader. It passes every call on, and when the settings ask for it, it
 * skips white space (flag D), comments (flag C) and processing instructions (flag G) while
 * reading.
 */
package xpath.expr;

class WrappingReader extends StreamReaderBase implements OptionsView
{
	/**
	 * Every call is passed to this reader. The wrapper keeps no position of its own, so the inner
	 * reader's current node is always the wrapper's current node.
	 */
	private final StreamReaderBase inner;
	private final boolean skipWhitespace;
	private final boolean skipComments;
	private final boolean skipInstructions;

	WrappingReader(StreamReaderBase reader, XmlAttributeSet settings)
	{
		this.inner = reader;
		// A null settings object turns all three skips off, and the one-argument constructor
		// relies on that. The flags are read once here, so later changes to the settings have no
		// effect.
		this.skipWhitespace = settings != null && settings.isFlagD();
		this.skipComments = settings != null && settings.isFlagC();
		this.skipInstructions = settings != null && settings.isFlagG();
	}

	protected WrappingReader(StreamReaderBase reader)
	{
		this(reader, null);
	}

	protected final StreamReaderBase getInner()
	{
		return this.inner;
	}

	@Override
	public boolean moveNext()
	{
		// Reads on until the inner reader stops on a node that no set flag filters out. A run of
		// skipped nodes is passed over in one call, and false comes back only when the inner
		// reader has no more nodes.
		while (this.inner.moveNext())
		{
			int type = this.inner.getNodeType();
			// Node type 13 is white space between markup (the type WhitespaceNode reports), 8 is a
			// comment and 7 a processing instruction. Significant white space (14) is never
			// skipped here.
			if ((type == 13 && this.skipWhitespace) || (type == 8 && this.skipComments) || (type == 7 && this.skipInstructions))
			{
				continue;
			}
			return true;
		}
		return false;
	}

	@Override
	public int getNodeType()
	{
		return this.inner.getNodeType();
	}

	@Override
	public boolean isEmptyElement()
	{
		return this.inner.isEmptyElement();
	}

	@Override
	public boolean moveToAttributeValue()
	{
		return this.inner.moveToAttributeValue();
	}

	@Override
	public boolean moveToNextAttribute()
	{
		return this.inner.moveToNextAttribute();
	}

	@Override
	public void resolveEntity()
	{
		this.inner.resolveEntity();
	}

	@Override
	public boolean canResolveEntity()
	{
		return this.inner.canResolveEntity();
	}

	@Override
	public boolean isDefaultAttribute()
	{
		return this.inner.isDefaultAttribute();
	}

	@Override
	public boolean isAtEnd()
	{
		return this.inner.isAtEnd();
	}

	@Override
	public String getLocalName()
	{
		return this.inner.getLocalName();
	}

	@Override
	public String getNamespaceUri()
	{
		return this.inner.getNamespaceUri();
	}

	@Override
	public String getPrefix()
	{
		return this.inner.getPrefix();
	}

	@Override
	public int getDepth()
	{
		return this.inner.getDepth();
	}

	@Override
	public String getValue()
	{
		return this.inner.getValue();
	}

	@Override
	public String getBaseUri()
	{
		return this.inner.getBaseUri();
	}

	/**
	 * Attribute moves go straight to the inner reader, and the skip flags apply only to moveNext.
	 */
	@Override
	public boolean moveToAttribute(String attributeName)
	{
		return this.inner.moveToAttribute(attributeName);
	}

	@Override
	public String lookupNamespace(String name, String namespaceUri)
	{
		return this.inner.lookupNamespace(name, namespaceUri);
	}

	@Override
	public String lookupPrefix(String value)
	{
		return this.inner.lookupPrefix(value);
	}

	@Override
	public String transform(String prefix)
	{
		return this.inner.transform(prefix);
	}

	@Override
	public boolean moveToAttribute(String localName, String namespaceName)
	{
		return this.inner.moveToAttribute(localName, namespaceName);
	}

	@Override
	public boolean moveToElement()
	{
		return this.inner.moveToElement();
	}

	@Override
	public boolean moveToFirstAttribute()
	{
		return this.inner.moveToFirstAttribute();
	}

	@Override
	public int getAttributeCount()
	{
		return this.inner.getAttributeCount();
	}

	@Override
	public int getReadState()
	{
		return this.inner.getReadState();
	}

	@Override
	public void closeInput()
	{
		this.inner.closeInput();
	}

	@Override
	public TextCodec getResolver()
	{
		return this.inner.getResolver();
	}

	@Override
	public int getCount()
	{
		// The count, enabled state and line number come from the inner reader only when it also
		// implements OptionsView. Otherwise the wrapper reports 0, or false for isEnabled.
		return this.inner instanceof OptionsView ? ((OptionsView)this.inner).getCount() : 0;
	}

	@Override
	public boolean isEnabled()
	{
		return this.inner instanceof OptionsView && ((OptionsView)this.inner).isEnabled();
	}

	@Override
	public int getLineNumber()
	{
		return this.inner instanceof OptionsView ? ((OptionsView)this.inner).getLineNumber() : 0;
	}
}
