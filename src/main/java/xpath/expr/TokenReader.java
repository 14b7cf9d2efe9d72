/*
 * The XML text reader over a byte stream, a file or URL, a string or a character reader. A file
 * or URL is found through the entity context, which the owner may replace before the first read.
 * The white-space handling (0 all, 1 significant only, 2 none) decides whether white space
 * between markup is reported.
 */
package xpath.expr;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.TextReader;
import app.array2.Uri2;
import app.arrays.TypeUtil;
import app.file.ByteStream;
import java.io.InputStream;
import java.io.StringReader;

public class TokenReader extends XmlTokenizer implements DtdParser
{
	private String url;
	private EntityContext entityContext = new UriResolver();
	private int whitespaceHandling;

	public TokenReader(ByteStream stream)
	{
		this(stream, new DefaultTextCodec());
	}

	public TokenReader(ByteStream stream, TextCodec nameTable)
	{
		super(nameTable, toInputStream(stream), 9, new ParserContext(nameTable, new TextCodecScope(nameTable), null, 0));
	}

	/**
	 * Reads the document the file path or URL names.
	 */
	public TokenReader(String url, TextCodec nameTable)
	{
		super(nameTable, null, 9, new ParserContext(nameTable, new TextCodecScope(nameTable), null, 0));
		this.url = url;
	}

	/**
	 * Reads xml itself: a whole document when fragmentType is 9, else a fragment that may hold
	 * several top-level nodes.
	 */
	public TokenReader(String xml, int fragmentType, ParserContext context)
	{
		super(context != null ? context.getTextCodec() : null, new StringReader(xml), fragmentType, context);
	}

	/**
	 * Reads the bytes of an external entity as the given kind of content.
	 */
	public TokenReader(ByteStream stream, int fragmentType, ParserContext context)
	{
		super(context != null ? context.getTextCodec() : null, toInputStream(stream), fragmentType, context);
	}

	public TokenReader(TextReader input)
	{
		this(input, new DefaultTextCodec());
	}

	public TokenReader(TextReader input, TextCodec nameTable)
	{
		super(nameTable, toReader(input), 9, new ParserContext(nameTable, new TextCodecScope(nameTable), null, 0));
	}

	private static InputStream toInputStream(final ByteStream stream)
	{
		return new InputStream()
		{
			@Override
			public int read()
			{
				byte[] one = new byte[1];
				return this.read(one, 0, 1) == 1 ? one[0] & 0xFF : -1;
			}

			@Override
			public int read(byte[] buffer, int offset, int count)
			{
				if (count == 0)
				{
					return 0;
				}
				int n = stream.readBytes(buffer, offset, count);
				return n <= 0 ? -1 : n;
			}
		};
	}

	public void setEntityContext(EntityContext value)
	{
		this.entityContext = value;
	}

	public EntityContext getEntityContext()
	{
		return this.entityContext;
	}

	@Override
	protected Object openSource()
	{
		if (this.url == null)
		{
			return super.openSource();
		}
		Uri2 uri = this.entityContext.resolveUri(null, this.url);
		this.getContext().setBaseUri(uri.getOriginalString());
		Object entity = this.entityContext.getEntity(uri, null, TypeUtil.typeOf(ByteStream.class));
		return entity instanceof ByteStream ? toInputStream((ByteStream)entity) : null;
	}

	public int getDepthFlag()
	{
		return this.whitespaceHandling;
	}

	public void setDepthFlag(int value)
	{
		this.whitespaceHandling = value;
	}

	/**
	 * White space between markup is skipped unless the handling is 0, and significant white space
	 * is skipped as well when the handling is 2.
	 */
	@Override
	public boolean moveNext()
	{
		while (super.moveNext())
		{
			if (this.whitespaceHandling != 0 && this.getNodeType() == 13)
			{
				continue;
			}
			if (this.whitespaceHandling == 2 && this.getNodeType() == 14)
			{
				continue;
			}
			return true;
		}
		return false;
	}

	@Override
	public ParserContext getEntity()
	{
		return this.getContext();
	}

	public void close()
	{
		this.closeInput();
	}

	/**
	 * The names the SVG reader calls: reading on, the node's type, name, namespace and value,
	 * and moving among the attributes.
	 */
	public boolean hasNext()
	{
		return this.moveNext();
	}

	public int getTokenType()
	{
		return this.getNodeType();
	}

	public String getName()
	{
		return this.getQualifiedName();
	}

	public String getNamespace()
	{
		return this.getNamespaceUri();
	}

	public void selectAttribute(int index)
	{
		this.moveToAttribute(index);
	}

	public String getAttributeByName(String name)
	{
		return this.getAttribute(name);
	}

	public void skipAttributes()
	{
		this.moveToElement();
	}
}
