/*
 * Parses border-bottom-right-radius by running the ParsedPropertyBase parse on each term of the
 * chain. The results are collected in order in an ElementList.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ElementList;
import color.parse.ParsedPropertyBase;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import css.parse.property.Term;

public class BorderBottomRightRadius
extends ParsedPropertyBase {
  
  
  @Override
  public String getName() {
    return "border-bottom-right-radius";
  }

  
  @Override
  public CodedItem parse(Term value, StyleSheet sheet) {
    ElementList list = new ElementList();
    // The test comes before the first parse, so a null value yields an empty list rather than an
    // error.
    while (value != null) {
      list.add(super.parse(value, sheet));
      value = value.getNext();
    }
    return list;
  }


  @Override
  public PropertyId getResultType() {
    return PropertyId.BORDER_BOTTOM_RIGHT_RADIUS;
  }


}
