/*
 * Parses object-position as a sequence of terms. Each term is handled by KeywordValueParser with the
 * keywords left, center, right, top and bottom, and the results are gathered into one ElementList
 * in the order the terms appear.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import app.model.node.ElementList;
import color.parse.KeywordValueParser;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import css.parse.property.Term;
import tables.StringKeyedTable;

public class ObjectPosition
extends KeywordValueParser {
  
  private static StringKeyedTable<CodedItem> keywords;
  static {
    keywords = new StringKeyedTable<CodedItem>();
    keywords.put("left", ColorConstants.LEFT);
    keywords.put("center", ColorConstants.CENTER);
    keywords.put("right", ColorConstants.RIGHT);
    keywords.put("top", ColorConstants.TOP);
    keywords.put("bottom", ColorConstants.BOTTOM);
  }


  @Override
  public CodedItem parse(Term value, StyleSheet sheet) {
    ElementList list = new ElementList();
    // The do-while parses the first term before any test, so value must not be null. Two terms
    // such as left and top give a two-element list, with left first.
    do {
      list.add(super.parse(value, sheet));
      value = value.getNext();
    }
    while (value != null);
    return list;
  }
  

  @Override
  public String getName() {
    return "object-position";
  }
  
  
  @Override
  public StringKeyedTable<CodedItem> getKeywords() {
    return keywords;
  }


  @Override
  public PropertyId getResultType() {
    return PropertyId.OBJECT_POSITION;
  }


}
