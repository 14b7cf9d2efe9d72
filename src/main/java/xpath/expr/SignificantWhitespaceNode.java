/*
 * Holds a text node whose content may only be whitespace and writes it out as plain text. Text is
 * checked before it is stored, and copies are new nodes with the same text and owning document.
 */
package xpath.expr;

import xml.schema.model.XmlWriter;

import psd.error.ArgumentException;

public class SignificantWhitespaceNode extends TextNodeBase
{
  protected SignificantWhitespaceNode(String text,
    XmlDocumentImpl document)
  {
    super(text, document);
  }

  @Override
  public XmlNode cloneNode()
  {
    return super.cloneNode();
  }

  /**
   * Does nothing, since writeTo emits the whole text in one call and leaves nothing to close.
   */
  @Override
  public void writeContentTo(XmlWriter writer)
  {
  }

  @Override
  public void writeTo(XmlWriter writer)
  {
    writer.writeText(getText());
  }

  @Override
  public String getStringValue()
  {
    return getText();
  }

  @Override
  public void setText(String newValue)
  {
    // Any non-whitespace character is rejected before setData runs, so the node never holds other
    // text.
    if (!AcroFont.isWhitespace(newValue))
    {
      throw new ArgumentException(
        "Invalid whitespace characters.");
    }
    super.setData(newValue);
  }

  @Override
  public String getName()
  {
    return "#significant-whitespace";
  }

  @Override
  public XmlNode cloneNode(boolean deep)
  {
    return new SignificantWhitespaceNode(
      getText(), getDocument());
  }

  @Override
  public int getNodeType()
  {
    return 14;
  }

  @Override
  public String getLocalName()
  {
    return "#significant-whitespace";
  }

  @Override
  final int getNodeKind()
  {
    return 5;
  }
}
