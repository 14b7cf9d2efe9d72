/*
 * Accepts only the three keywords slow, normal and fast for marquee-speed, and supplies its
 * keyword table, property name and PropertyId to the IdentifierValueParser base.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class MarqueeSpeed
extends IdentifierValueParser {

  /**
   * Filled once in the static block and returned by reference from getKeywords.
   */
  private static StringKeyedTable<CodedItem> keywords;
  static {
    keywords = new StringKeyedTable<CodedItem>();
    keywords.put("slow", ColorConstants.SLOW);
    keywords.put("normal", ColorConstants.NORMAL);
    keywords.put("fast", ColorConstants.FAST);
  }

  @Override
  public String getName() {
    return "marquee-speed";
  }

  @Override
  public StringKeyedTable<CodedItem> getKeywords() {
    return keywords;
  }

  @Override
  public PropertyId getResultType() {
    return PropertyId.MARQUEE_SPEED;
  }
}
