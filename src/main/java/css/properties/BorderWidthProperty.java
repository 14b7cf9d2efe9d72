/*
 * Expands the border-width shorthand into its four per-side longhands. apply detaches the value
 * terms into a list and pads it to four. It rejects any fifth term, then hands each side's term
 * back to the PropertyHandler under the longhand name, passing the important flag through.
 */
package css.properties;

import color.parse.CollectingValueParser;
import css.parse.property.ParseErrors;
import css.parse.property.PropertyHandler;
import css.parse.property.Term;
import css.parse.property.ValueNode;
import app.layout.model.PropertyId;
import app.collections2.List2;
import app.html.engine.core.css.internal.cssom.StyleSheet;

public class BorderWidthProperty extends CollectingValueParser {

  @Override
  public String getName() {
    return "border-width";
  }

  @Override
  public void apply(StyleSheet context, PropertyHandler handler, Term term, boolean important) {
    List2<Term> widths = ValueNode.detachToList(term);

    // Repeat given values so that four remain: top, right, bottom, left.
    switch (widths.size()) {
      // Cases fall through. For example, [a] becomes [a,a,a,a], [a,b] becomes [a,b,a,b], and
      // [a,b,c] becomes [a,b,c,b].
      case 1:
        widths.add(widths.get(0));
      case 2:
        widths.add(widths.get(0));
      case 3:
        widths.add(widths.get(1));
    }

    // Lists of four or more bypass the switch, so only an overlong list fails here, and the error
    // quotes the fifth term.
    if (widths.size() > 4) {
      throw ParseErrors.invalidPropertyValue(widths.get(4).toString());
    }

    handler.parseValue("border-top-width", widths.get(0), important);
    handler.parseValue("border-right-width", widths.get(1), important);
    handler.parseValue("border-bottom-width", widths.get(2), important);
    handler.parseValue("border-left-width", widths.get(3), important);
  }

  @Override
  public PropertyId getResultType() {
    return PropertyId.BORDER_WIDTH;
  }

}
