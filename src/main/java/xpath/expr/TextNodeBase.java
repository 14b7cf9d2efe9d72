/*
 * A node that holds character data: text, CDATA, comments and whitespace. Its value is the data,
 * and changing the data tells the owner document before and after the change.
 */
package xpath.expr;

public abstract class TextNodeBase extends Parser
{
	private String data;

	protected TextNodeBase(String data, XmlDocumentImpl ownerDocument)
	{
		super(ownerDocument);
		this.data = data;
	}

	public String getData()
	{
		return this.data;
	}

	/**
	 * A read-only node refuses the change before the data is replaced.
	 */
	public void setData(String value)
	{
		String oldValue = this.data;
		XmlDocumentImpl document = this.getOwnerDocument();
		document.fireNodeChanging(this, this.getParentNode(), oldValue, value);
		this.data = value;
		document.fireNodeChanged(this, this.getParentNode(), oldValue, value);
	}

	public int getLength()
	{
		return this.data != null ? this.data.length() : 0;
	}

	public String getText()
	{
		return this.getData();
	}

	public void setText(String value)
	{
		this.setData(value);
	}

	public String getNodeValue()
	{
		return this.getData();
	}

	@Override
	public String getValue()
	{
		return this.getData();
	}

	@Override
	public void setValue(String value)
	{
		this.setText(value);
	}

	@Override
	public String getInnerText()
	{
		return this.getValue();
	}

	/**
	 * Character data has no children, so there is nothing inside it to write.
	 */
	@Override
	public void writeContentTo(xml.schema.model.XmlWriter writer)
	{
	}
}
