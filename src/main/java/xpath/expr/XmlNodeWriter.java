/*
 * An XML text writer that can copy what a reader stands on: writeNode writes the current node
 * and, for an element, everything up to its end.
 */
package xpath.expr;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.TextWriter;
import xml.schema.model.ReportWriter;

final class XmlNodeWriter extends ReportWriter
{
	XmlNodeWriter(TextWriter writer)
	{
		super(writer);
	}

	/**
	 * Copies nodes until the reader leaves the subtree it started in; with defaultAttributes
	 * false, attributes that came from a DTD default are left out.
	 */
	public void writeNode(StreamReaderBase reader, boolean defaultAttributes)
	{
		int depth = reader.getNodeType() == 0 ? -1 : reader.getDepth();
		do
		{
			switch (reader.getNodeType())
			{
			case 1:
				this.writeStartElement(reader.getPrefix(), reader.getLocalName(), reader.getNamespaceUri());
				if (reader.moveToFirstAttribute())
				{
					do
					{
						this.writeAttribute(reader, defaultAttributes);
					}
					while (reader.moveToNextAttribute());
					reader.moveToElement();
				}
				if (reader.isEmptyElement())
				{
					this.writeEndElement();
				}
				break;
			case 3:
				this.writeString(reader.getValue());
				break;
			case 13:
			case 14:
				this.writeWhitespace(reader.getValue());
				break;
			case 4:
				this.visitCData(reader.getValue());
				break;
			case 5:
				this.writeText("&" + reader.getQualifiedName() + ";");
				break;
			case 7:
			case 17:
				this.writeNode(reader.getQualifiedName(), reader.getValue());
				break;
			case 10:
				this.writeDoctype(reader.getQualifiedName(), reader.getAttribute("PUBLIC"), reader.getAttribute("SYSTEM"), reader.getValue());
				break;
			case 8:
				this.visitComment(reader.getValue());
				break;
			case 15:
				this.writeFullEndElement();
				break;
			}
		}
		while (reader.moveNext() && (depth < reader.getDepth() || (depth == reader.getDepth() && reader.getNodeType() == 15)));
	}

	private void writeAttribute(StreamReaderBase reader, boolean defaultAttributes)
	{
		if (!defaultAttributes && reader.isDefaultAttribute())
		{
			return;
		}
		this.writeStartAttribute(reader.getPrefix(), reader.getLocalName(), reader.getNamespaceUri());
		while (reader.moveToAttributeValue())
		{
			if (reader.getNodeType() == 5)
			{
				this.writeText("&" + reader.getQualifiedName() + ";");
			}
			else
			{
				this.writeString(reader.getValue());
			}
		}
		this.writeEndAttribute();
	}
}
