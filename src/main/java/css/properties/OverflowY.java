/*
 * Restricts overflow-y to the four keywords visible, hidden, scroll and auto. It supplies the
 * table, the property name and its PropertyId to the IdentifierValueParser base.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class OverflowY
extends IdentifierValueParser {

  /**
   * One table, built in the static block and returned by reference from getKeywords to every
   * instance.
   */
  private static StringKeyedTable<CodedItem> keywords;
  static {
    keywords = new StringKeyedTable<CodedItem>();
    keywords.put("visible", ColorConstants.VISIBLE);
    keywords.put("hidden", ColorConstants.HIDDEN);
    keywords.put("scroll", ColorConstants.SCROLL);
    keywords.put("auto", ColorConstants.AUTO);
  }
  
  
  @Override
  public String getName() {
    return "overflow-y";
  }

  @Override
  public StringKeyedTable<CodedItem> getKeywords() {
    return keywords;
  }


  @Override
  public PropertyId getResultType() {
    return PropertyId.OVERFLOW_Y;
  }
}
