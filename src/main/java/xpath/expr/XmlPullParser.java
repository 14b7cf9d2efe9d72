/*
 * The reader a document loads through: it reads the nodes of the reader it wraps, with the
 * entity handling (1 expand all, 2 expand character references only) and validation type (0
 * none) it is set to. Entities are already expanded by the tokenizer, and a document loads
 * without validation.
 */
package xpath.expr;

final class XmlPullParser extends WrappingReader implements DtdParser
{
	private int entityHandling = 2;
	private int validationType;

	XmlPullParser(StreamReaderBase reader)
	{
		super(reader);
	}

	public void setReadMode(int entityHandling)
	{
		this.entityHandling = entityHandling;
	}

	public int getReadMode()
	{
		return this.entityHandling;
	}

	public void setStartDepth(int validationType)
	{
		this.validationType = validationType;
	}

	public int getStartDepth()
	{
		return this.validationType;
	}

	@Override
	public XmlAttributeSet getConfig()
	{
		return this.getInner().getConfig();
	}

	@Override
	public ParserContext getEntity()
	{
		return this.getInner() instanceof DtdParser ? ((DtdParser)this.getInner()).getEntity() : null;
	}
}
