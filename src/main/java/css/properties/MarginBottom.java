/*
 * Parses margin-bottom through KeywordValueParser with auto as its only keyword. Unlike height, this
 * class places no sign check of its own on the parsed result.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.KeywordValueParser;
import tables.StringKeyedTable;

public class MarginBottom
extends KeywordValueParser {

  /**
   * Static, built once and shared by every instance.
   */
  private static StringKeyedTable<CodedItem> keywords;
  static {
    keywords = new StringKeyedTable<CodedItem>();
    keywords.put("auto", ColorConstants.AUTO);
  }
  
  
  @Override
  public String getName() {
    return "margin-bottom";
  }

  @Override
  public StringKeyedTable<CodedItem> getKeywords() {
    return keywords;
  }


  @Override
  public PropertyId getResultType() {
    return PropertyId.MARGIN_BOTTOM;
  }

}
