/*
 * Gives the text-decoration-style property its five keywords: solid, double, dotted, dashed and
 * wavy. Matching input against them is left to the IdentifierValueParser base, to which this class
 * also reports the name and PropertyId.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class TextDecorationStyle
extends IdentifierValueParser {

  /**
   * Loaded once at class initialisation and shared across instances.
   */
  private static StringKeyedTable<CodedItem> keywords;
  static {
    keywords = new StringKeyedTable<CodedItem>();
    keywords.put("solid", ColorConstants.SOLID);
    keywords.put("double", ColorConstants.DOUBLE);
    keywords.put("dotted", ColorConstants.DOTTED);
    keywords.put("dashed", ColorConstants.DASHED);
    keywords.put("wavy", ColorConstants.WAVY);
  }
  
  
  @Override
  public String getName() {
    return "text-decoration-style";
  }


  @Override
  public StringKeyedTable<CodedItem> getKeywords() {
    return keywords;
  }


  @Override
  public PropertyId getResultType() {
    return PropertyId.TEXT_DECORATION_STYLE;
  }

}
