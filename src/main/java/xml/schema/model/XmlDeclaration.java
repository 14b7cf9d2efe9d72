/*
 * Holds an XML declaration's version, encoding and standalone values, parses declaration text into
 * them and writes them back out. setNodeValue hands the text to parseDeclaration, which requires version
 * first with the value 1.0. It then reads optional encoding and standalone pseudo-attributes, in
 * that order, through setEncoding and setStandalone. toDeclarationString rebuilds the attribute
 * text, and both getNodeData and acceptVisitor use it, so stored values are written in the same format
 * they are parsed from.
 */
package xml.schema.model;

import app.arrays.StringHelper;

public class XmlDeclaration extends ChildNode
{
  private String encoding = "UTF-8";
  private String version;
  private String standalone;
  
  /**
   * Null encoding or standalone arguments are stored as StringHelper-free empty strings, so the
   * getters and toDeclarationString never see null for those two fields; version is stored exactly
   * as given.
   */
  protected XmlDeclaration(String version, String encoding, String standalone, DocumentImpl ownerDocument)
  {
    super(ownerDocument);
    String sEncoding = (encoding == null) ? "" : encoding;
    String sStandalone = (standalone == null) ? "" : standalone;

    this.version = version;
    this.encoding = sEncoding;
    this.standalone = sStandalone;
  }
  
  /**
   * Returns the first index at or after index that CharStringSource does not treat as whitespace,
   * or value.length() when the rest of the text is all whitespace.
   */
  private static int skipWhitespace(String value, int index)
  {
    while ((index < value.length()) && 
      (CharStringSource.isWhitespace(value.charAt(index)))) {
      index++;
    }
    return index;
  }
  
  /**
   * Every step throws XPathParseException on the first mismatch; for version="1.0"
   * standalone="yes" the keyword sits at 0–6, the value 1.0 at 9–11, standalone starts at 14, yes
   * is read from 26–28, and index ends at 30, the full length.
   */
  private void parseDeclaration(String value)
  {
    int position = skipWhitespace(value, 0);
    
    int index = position + "version".length();
    // The length check runs before substring, so text shorter than the keyword fails with a parse
    // error instead of reading past the end.
    if ((index > value.length()) || !"version".equals(value.substring(position, index))) {
      throw new XPathParseException("Missing 'version' specification."); }
    position = skipWhitespace(value, index);
    
    if ((position >= value.length()) || (value.charAt(position) != '=')) {
      throw new XPathParseException("Invalid 'version' specification."); }
    position++;
    position = skipWhitespace(value, position);
    char ch = (position < value.length()) ? value.charAt(position) : '\0';
    
    // Either quote style is accepted, and indexOf looks for the same character as the closing
    // quote.
    if ((ch == '"') || (ch == '\''))
    {
      index = value.indexOf(ch, ++position);
      if ((index != position + 3) || (!("1.0".equals(value.substring(position, index))))) {
        throw new XPathParseException("Invalid 'version' specification.");
      }
      // skip the version number and its closing quote
      position += "1.0".length() + 1;
      // A declaration holding only the version ends here, leaving encoding and standalone empty,
      // as setNodeValue reset them.
      if (position == value.length()) {
        return;
      }
      // Each further pseudo-attribute must be separated from the previous one by at least one
      // whitespace character.
      if (CharStringSource.isWhitespace(value.charAt(position))) {
        index = skipWhitespace(value, position + 1);
      } else
        throw new XPathParseException("Invalid XML declaration.");
      if (index == value.length()) {
        return;
      }
      // Encoding is optional; when it is absent, control falls through to the standalone check at
      // the same index.
      if ((value.length() > index + "encoding".length()) && ("encoding".equals(value.substring(index, index + "encoding".length()))))
      {
        index = skipWhitespace(value, index + "encoding".length());
        if ((index >= value.length()) || (value.charAt(index) != '=')) {
          throw new XPathParseException("Invalid 'version' specification.");
        }
        index = skipWhitespace(value, index + 1);
        char ch1 = (index < value.length()) ? value.charAt(index) : '\0';
        
        if ((ch1 == '"') || (ch1 == '\''))
        {
          int pos = index + 1;
          index = value.indexOf(ch1, pos);
          if (index < 0) {
            throw new XPathParseException("Invalid 'encoding' specification.");
          }
          // StringHelper.substring is given a start and a length here, so index - pos is the
          // length of the text between the quotes.
          setEncoding(StringHelper.substring(value, pos, index - pos));
          index++;
          if (index == value.length()) {
            return;
          }
          if (CharStringSource.isWhitespace(value.charAt(index))) {
            index = skipWhitespace(value, index + 1);
          } else
            throw new XPathParseException("Invalid XML declaration.");
        } else {
          throw new XPathParseException("Invalid 'encoding' specification.");
        }
      }
      // Standalone is only recognised after version and any encoding; other text at this index is
      // caught by the final length check.
      if ((value.length() > index + "standalone".length()) && ("standalone".equals(value.substring(index, index + "standalone".length()))))
      {
        index = skipWhitespace(value, index + "standalone".length());
        if ((index >= value.length()) || (value.charAt(index) != '=')) {
          throw new XPathParseException("Invalid 'version' specification.");
        }
        index = skipWhitespace(value, index + 1);
        ch = (index < value.length()) ? value.charAt(index) : '\0';
        if ((ch == '"') || (ch == '\''))
        {
          int start = index + 1;
          index = value.indexOf(ch, start);
          if (index < 0) {
            throw new XPathParseException("Invalid 'standalone' specification.");
          }
          String standaloneValue = StringHelper.substring(value, start, index - start);
          // Only the exact lowercase values yes and no pass this check, so setStandalone receives
          // one of them unchanged.
          if (("yes".equals(standaloneValue)) || ("no".equals(standaloneValue)))
          {
            setStandalone(standaloneValue);
            index = skipWhitespace(value, index + 1);
          } else {
            throw new XPathParseException("Invalid standalone specification.");
          }
        } else { throw new XPathParseException("Invalid 'standalone' specification."); }
      }
      // Trailing text that is not a recognised pseudo-attribute, or one given out of order, leaves
      // index short of the end and fails here.
      if (index != value.length()) {
        throw new XPathParseException("Invalid XML declaration.");
      }
      return; }
    throw new XPathParseException("Invalid 'version' specification.");
  }
  
  @Override
  public int getNodeType()
  {
    return 17;
  }
  
  @Override
  public NodeImpl copyNode(boolean cloneChildren) {
    // The new node gets the same version, encoding, standalone and owner document; cloneChildren
    // is not used.
    return new XmlDeclaration(getVersion(), getEncoding(), standalone, getOwnerDocument());
  }
  
  @Override
  public String getLocalName() {
    return "xml";
  }
  
  @Override
  public String getName() {
    return "xml"; }
  
  public String toDeclarationString() {
    // Each optional attribute is left out when its stored value equals StringHelper.EMPTY; version
    // 1.0 with encoding UTF-8 and no standalone gives version="1.0" encoding="UTF-8".
    String encodingAttribute = StringHelper.equalsNullSafe(encoding, StringHelper.EMPTY) ? "" : StringHelper.formatMessage(" encoding=\"{0}\"", encoding);
    String standaloneAttribute = StringHelper.equalsNullSafe(standalone, StringHelper.EMPTY) ? "" : StringHelper.formatMessage(" standalone=\"{0}\"", standalone);

    return StringHelper.formatMessage("version=\"{0}\"{1}{2}", getVersion(), encodingAttribute, standaloneAttribute);
  }
  
  /**
   * The value is lowercased and kept only if it is then yes or no; YES becomes yes, while maybe or
   * null store StringHelper.EMPTY.
   */
  public void setStandalone(String value) {
    if (value != null) {
      value = value.toLowerCase();
      standalone = (("yes".equals(value)) || ("no".equals(value)) ? value : StringHelper.EMPTY);
    } else {
      standalone = StringHelper.EMPTY;
    }
  }
  /**
   * Null is stored as StringHelper.EMPTY, which makes toDeclarationString omit the encoding
   * attribute.
   */
  public void setEncoding(String value) { encoding = ((value == null) ? StringHelper.EMPTY : value); }
  
  public String getEncoding()
  {
    return 
    
      encoding;
  }
  public String getStandalone() {
    return standalone;
  }
  
  @Override
  public String getNodeData()
  {
    return toDeclarationString(); }
  
  @Override
  public void setNodeValue(String value) {
    encoding = StringHelper.EMPTY;
    standalone = StringHelper.EMPTY;
    parseDeclaration(value);
  }
  
  @Override
  public void acceptVisitor(XmlWriter writer) {
    writer.writeNode("xml", toDeclarationString());
  }
  
  public String getVersion()
  {
    return version;
  }
}
