/*
 * Maps the ten border style keywords, from none to outset, onto shared CodedItem constants for the
 * border-right-style property. The three overrides supply the property name, this keyword table
 * and the PropertyId that the IdentifierValueParser base works from.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class BorderRightStyle
extends IdentifierValueParser {

  /**
   * Built once when the class loads and shared by every instance. getKeywords hands out this same
   * table, so a change made through it reaches every parser of this property.
   */
  private static StringKeyedTable<CodedItem> keywords;
  static {
    keywords = new StringKeyedTable<CodedItem>();
    keywords.put("none", ColorConstants.NONE);
    keywords.put("hidden", ColorConstants.HIDDEN);
    keywords.put("dotted", ColorConstants.DOTTED);
    keywords.put("dashed", ColorConstants.DASHED);
    keywords.put("solid", ColorConstants.SOLID);
    keywords.put("double", ColorConstants.DOUBLE);
    keywords.put("groove", ColorConstants.GROOVE);
    keywords.put("ridge", ColorConstants.RIDGE);
    keywords.put("inset", ColorConstants.INSET);
    keywords.put("outset", ColorConstants.OUTSET);
  }
  
  
  @Override
  public String getName() {
    return "border-right-style";
  }

  @Override
  public StringKeyedTable<CodedItem> getKeywords() {
    return keywords;
  }

  @Override
  public PropertyId getResultType() {
    return PropertyId.BORDER_RIGHT_STYLE;
  }
}
