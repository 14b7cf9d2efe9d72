/*
 * A processing instruction: a target name and the data after it. Its value is the data.
 */
package xpath.expr;

import xml.schema.model.XmlWriter;

public class ProcessingInstructionNode extends Parser
{
	private final String target;
	private String data;

	protected ProcessingInstructionNode(String target, String data, XmlDocumentImpl document)
	{
		super(document);
		this.target = target;
		// A null data becomes the empty string, so right after construction getData, getValue and
		// getInnerText give text, not null.
		this.data = data == null ? "" : data;
	}

	public String getTarget()
	{
		return this.target;
	}

	public String getData()
	{
		return this.data;
	}

	public void setData(String value)
	{
		XmlDocumentImpl document = this.getOwnerDocument();
		String oldValue = this.data;
		// The changing event fires before the field changes and the changed event after, both with
		// old and new values, so listeners see the old state first.
		document.fireNodeChanging(this, this.getParentNode(), oldValue, value);
		this.data = value;
		document.fireNodeChanged(this, this.getParentNode(), oldValue, value);
	}

	@Override
	public String getValue()
	{
		return this.data;
	}

	@Override
	public void setValue(String value)
	{
		// Going through setData means a change made as the node's value also fires both document
		// events.
		this.setData(value);
	}

	@Override
	public String getInnerText()
	{
		return this.data;
	}

	@Override
	public String getLocalName()
	{
		return this.target;
	}

	@Override
	public int getNodeType()
	{
		return 7;
	}

	@Override
	final int getNodeKind()
	{
		return 7;
	}

	@Override
	public XmlNode cloneNode(boolean deep)
	{
		// deep is not read: the copy gets the same target, data and owner document.
		return new ProcessingInstructionNode(this.target, this.data, this.getOwnerDocument());
	}

	@Override
	public void writeTo(XmlWriter writer)
	{
		writer.writeNode(this.target, this.data);
	}

	/**
	 * Writes nothing, since writeTo already writes the data with the target.
	 */
	@Override
	public void writeContentTo(XmlWriter writer)
	{
	}
}
